package g3.module.g3libfilter.utils

object UtilsCateFilterNew {
    @JvmField
    var unLockAds = false

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }
}
