package g3.photoeditor.photomaker.utils.photoeditor

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import g3.photoeditor.photomaker.AppConst
import lib.mylibutils.UtilLibKotlin
import mylibsutil.util.ExtraUtils
import java.io.File

/** Saves edited photos; [onSaved] gets the path of each [saveFileMain] result. */
class FileUtilsEditor(private val context: Context, private val onSaved: (String) -> Unit) {

    /** Writes the edited photo as a JPEG in the temp folder and reports its path to [onSaved]. */
    fun saveFileMain(bitmap: Bitmap) {
        val path = AppConst.TEMP_PHOTO + System.currentTimeMillis() + ".jpg"
        if (ExtraUtils.saveBitmapToJPG(bitmap, path)) onSaved(path)
    }

    /** Writes the photo in the app's internal storage; its path, or "" when there is none or writing fails. */
    fun saveInternal(bitmap: Bitmap?): String =
        if (bitmap == null) "" else UtilLibKotlin.saveToInternalStorage(context, bitmap, "photo_" + System.currentTimeMillis() + ".jpg", true)

    /** Writes [name][extension] as a JPEG in [folder], adds it to the media store as [mimeType], and reports its path. */
    fun saveExternal(bitmap: Bitmap, name: String, extension: String, mimeType: String, folder: String, done: (String) -> Unit) {
        val path = File(folder, name + extension).absolutePath
        if (!ExtraUtils.saveBitmapToJPG(bitmap, path)) return
        MediaScannerConnection.scanFile(context, arrayOf(path), arrayOf(mimeType), null)
        done(path)
    }
}
