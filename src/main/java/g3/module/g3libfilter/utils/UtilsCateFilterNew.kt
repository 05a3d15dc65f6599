package g3.module.g3libfilter.utils

import android.content.Context
import lib.mylibutils.AdsUnlockFlag
import lib.mylibutils.UtilLibKotlin

object UtilsCateFilterNew : AdsUnlockFlag() {
    fun convertDpToPixel(dp: Float, context: Context): Float = UtilLibKotlin.convertDpToPixel(dp, context)
}
