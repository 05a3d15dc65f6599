package com.example.libhaircolor.utils

object HairUtils {
    var folderApi = ""

    /** The hair colour catalogue of the folder set last. */
    val URL_HAIR get() = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/API%2F$folderApi%2Fhair_color.json?alt=media&token=YOUR_HAIR_TOKEN"

    @JvmField
    var unLockAds = false

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }
}
