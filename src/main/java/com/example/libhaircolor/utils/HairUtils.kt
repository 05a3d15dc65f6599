package com.example.libhaircolor.utils

object HairUtils {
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
