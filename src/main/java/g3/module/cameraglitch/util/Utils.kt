package g3.module.cameraglitch.util

object Utils {
    var folderApi = ""

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }
}
