package lib.mylibutils

/** What each module's constant holder keeps for ConstantMagic.setFolder: whether watching an ad unlocked its items. */
open class AdsUnlockFlag {
    @JvmField
    var unLockAds = false

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }
}
