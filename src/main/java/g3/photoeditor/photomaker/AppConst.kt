package g3.photoeditor.photomaker

import android.os.Environment

/** Folders on the device's external storage; those written with a trailing slash are joined with file names. */
object AppConst {
    /** The app's folder on the content server (ConstantMagic.setFolder). */
    const val FOLDER_API = "PhotoMaker"

    private val ROOT = Environment.getExternalStorageDirectory().absolutePath + "/PhotoMaker"

    /** Saved photos: the folder handed to FileUtilsEditor.saveExternal, and the same folder for joining names. */
    @JvmField
    val FOLDER_SAVE_PHOTO = ROOT

    @JvmField
    val PATH_FILE_SAVE_PHOTO = "$ROOT/"

    @JvmField
    val TEMP_PHOTO = "$ROOT/Temp/"

    /** The file that keeps TEMP_PHOTO out of the gallery. */
    @JvmField
    val HIDE_FOLDER_TEMP_PHOTO = TEMP_PHOTO + ".nomedia"

    @JvmField
    val PATH_FILE_SAVE_SHARE_PHOTO = "$ROOT/Share/"

    @JvmField
    val HIDE_FOLDER_SHARE = PATH_FILE_SAVE_SHARE_PHOTO + ".nomedia"

    /** Collage background swatches, hex RGB without '#'. */
    @JvmField
    val COLLAGE_COLOR_BKG = arrayOf(
        "FFFFFF", "000000", "9E9E9E", "F44336", "E91E63", "9C27B0", "3F51B5", "2196F3",
        "00BCD4", "009688", "4CAF50", "CDDC39", "FFEB3B", "FF9800", "795548", "FFCDD2"
    )
}
