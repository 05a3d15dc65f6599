package g3.module.g3libfilter.utils

import android.content.Context
import lib.mylibutils.UtilLibKotlin

object UtilsCateFilterNew {
    @JvmField
    var unLockAds = false

    fun setUnLockAds(unLockAds: Boolean) {
        this.unLockAds = unLockAds
    }

    fun convertDpToPixel(dp: Float, context: Context): Float = UtilLibKotlin.convertDpToPixel(dp, context)
}
