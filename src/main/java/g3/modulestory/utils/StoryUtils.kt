package g3.modulestory.utils

object StoryUtils {
    var folderApi = ""

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }
}
