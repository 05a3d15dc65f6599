package g3.photoeditor.photomaker.module.doubleexposure.apputils

object DoubleExposureConstants {
    @JvmField
    var unLockAds = false

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }
}
