package g3.module.libstickermagic.apputils

object TextOnConstant {
    var folderApi = ""

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }
}
