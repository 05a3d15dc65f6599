package g3.module.effect.untils

import lib.mylibutils.AdsUnlockFlag

object EffectConstantMagic : AdsUnlockFlag() {
    var folderApi = ""

    /** The effect catalogue of the folder set last. */
    val URL_EFFECT get() = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/API%2F$folderApi%2Feffect.json?alt=media&token=YOUR_EFFECT_TOKEN"

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }
}
