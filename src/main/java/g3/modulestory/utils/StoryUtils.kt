package g3.modulestory.utils

object StoryUtils {
    var folderApi = ""

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }

    /** The story and collage templates of the folder. */
    val urlStory get() = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/API%2F$folderApi%2Fstory.json?alt=media"
}
