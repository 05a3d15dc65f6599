/*
 * Callbacks for an image download's start, progress, resulting bitmap and failure.
 */
package g3.photoeditor.photomaker.interfaces;

import android.graphics.Bitmap;

public interface OnLoadImageFromURL {
    void onStart(String url);

    void onCompleted(Bitmap bitmap);

    void onFail();

    void onDownloadProgress(int progress);
}
