package g3.module.effect.untils

object EffectConstantMagic {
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
