package g3.module.libspiralmagic.apputils

object SpiralConstant {
    @JvmField
    var unLockAds = false

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }
}
