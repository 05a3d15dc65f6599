package g3.module.creativeframemagic.ui.utils

object ConstantCreativeFrame {
    var baseUrl = ""
    var param = ""

    @JvmField
    var unLockAds = false

    /** The frame catalogue: Retrofit base URL and the path under it. */
    fun setUrlFrame(baseUrl: String, param: String) {
        this.baseUrl = baseUrl
        this.param = param
    }

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }
}
