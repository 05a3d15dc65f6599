/*
 * Callback that receives a finished bitmap, such as the rendered text.
 */
package g3.photoeditor.photomaker.interfaces;

import android.graphics.Bitmap;

public interface IBitmap {
    void onCompleted(Bitmap bitmap);
}
