package com.example.libhaircolor.utils

import lib.mylibutils.AdsUnlockFlag

object HairUtils : AdsUnlockFlag() {
    var folderApi = ""

    /** The hair colour catalogue of the folder set last. */
    val URL_HAIR get() = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/API%2F$folderApi%2Fhair_color.json?alt=media&token=YOUR_HAIR_TOKEN"

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }
}
