package g3.photoeditor.photomaker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat

object AppUtils {
    @JvmStatic
    fun getAlphaCompat(drawable: Drawable): Int = DrawableCompat.getAlpha(drawable)

    /** What the view shows now, drawn at its size. */
    @JvmStatic
    fun saveViewToBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Has the media scanner add the file, so the gallery lists it. */
    @JvmStatic
    fun addPhotoToGallery(context: Context, path: String) =
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
}
