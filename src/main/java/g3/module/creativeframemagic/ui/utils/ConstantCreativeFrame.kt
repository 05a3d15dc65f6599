package g3.module.creativeframemagic.ui.utils

import lib.mylibutils.AdsUnlockFlag

object ConstantCreativeFrame : AdsUnlockFlag() {
    var baseUrl = ""
    var param = ""

    /** The frame catalogue: Retrofit base URL and the path under it. */
    fun setUrlFrame(baseUrl: String, param: String) {
        this.baseUrl = baseUrl
        this.param = param
    }
}
