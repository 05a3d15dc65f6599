package g3.module.backgroundchanger.reskin

class BackgroundChangerPresenterV2 {
    companion object {
        @JvmField
        var unLockAds = false

        fun setUnLockAds(unLockAds: Boolean) {
            this.unLockAds = unLockAds
        }
    }
}
