package g3.module.libstickermagic.apputils

object StickerConstant {
    @JvmField
    var unLockAds = false

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }
}
