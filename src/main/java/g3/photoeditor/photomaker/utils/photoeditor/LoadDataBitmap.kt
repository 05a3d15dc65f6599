package g3.photoeditor.photomaker.utils.photoeditor

import android.content.Context
import android.graphics.Bitmap
import g3.photoeditor.photomaker.magic.utils.BitmapUtils

class LoadDataBitmap {
    /** The photo at [path], handed to [done] on the main thread. */
    fun readBitmap(context: Context, path: String, done: (Bitmap) -> Unit) = BitmapUtils.loadBitmap(context, path, done)
}
