package g3.module.libframemagic.apputils

object FrameConstant {
    @JvmField
    var unLockAds = false

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }
}
