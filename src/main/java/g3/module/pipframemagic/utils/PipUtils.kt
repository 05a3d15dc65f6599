package g3.module.pipframemagic.utils

object PipUtils {
    var folderApi = ""

    @JvmField
    var unLockAds = false

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }
}
