package g3.module.g3libfilter.ui.customview

import android.graphics.Bitmap

object BitmapUtils {
    /** Note the order: height, then width. A null bitmap stays null. */
    fun getResizedBitmap(bitmap: Bitmap?, newHeight: Int, newWidth: Int): Bitmap? =
        bitmap?.let { Bitmap.createScaledBitmap(it, newWidth, newHeight, true) }
}
