package lib.mylibutils

import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View
import java.io.File
import java.io.FileOutputStream

object UtilLibKotlin {
    @JvmStatic
    fun convertDpToPixel(dp: Float, context: Context): Float =
        dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

    /** Fades the view out over [duration] ms, hides it (GONE, alpha restored), then continues. */
    @JvmStatic
    fun hideViewWithAnimationAlpha(view: View, duration: Long, listener: OnContinueListener) {
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
            listener.onContinueListener()
        }.start()
    }

    /** The path of [name] in the app's internal storage. */
    @JvmStatic
    fun getPathFile(context: Context, name: String): String = File(context.filesDir, name).absolutePath

    /**
     * Writes [bitmap] as [name] (PNG for a .png name, JPEG otherwise) in internal storage and returns its path, or ""
     * when writing fails. Without [overwrite] an existing file is kept.
     */
    @JvmStatic
    fun saveToInternalStorage(context: Context, bitmap: Bitmap, name: String, overwrite: Boolean): String {
        val file = File(getPathFile(context, name))
        if (!overwrite && file.exists()) return file.absolutePath
        val format = if (name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return try {
            if (FileOutputStream(file).use { bitmap.compress(format, 100, it) }) file.absolutePath else ""
        } catch (e: Exception) {
            ""
        }
    }
}
