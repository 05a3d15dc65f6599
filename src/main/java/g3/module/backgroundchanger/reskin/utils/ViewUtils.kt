package g3.module.backgroundchanger.reskin.utils

object ViewUtils {
    var folderApi = ""

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }
}
