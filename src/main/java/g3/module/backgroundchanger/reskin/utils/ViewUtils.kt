package g3.module.backgroundchanger.reskin.utils


object ViewUtils {
    var folderApi = ""

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }

    /** The background changer's catalogue in the folder: a JSON list of categories {"name", "images": [{"url", "lock"}]}. */
    fun urlBackground() = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/API%2F" + folderApi +
        "%2Fbackground.json?alt=media&token=YOUR_BACKGROUND_TOKEN"
}
