package g3.photoeditor.photomaker.sky.module.apputil

object MGSSkyConstant {
    @JvmField
    var unLockAds = false

    @JvmField
    var premium = false

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }
}
