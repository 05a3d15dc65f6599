package g3.module.cameraglitch.util

object Utils {
    var folderApi = ""

    /** The glitch catalogue of the folder set last. */
    val URL_GLITCH get() = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/API%2F$folderApi%2Fglitch.json?alt=media&token=YOUR_GLITCH_TOKEN"

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }
}
