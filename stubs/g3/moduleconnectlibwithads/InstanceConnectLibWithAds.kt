package g3.moduleconnectlibwithads

import android.widget.LinearLayout

/**
 * Stands in for the maker's AdMob bridge: native ads leave their container empty, interstitials
 * show nothing and run the caller's continuation; a rewarded video never loads, so nothing is unlocked.
 */
object InstanceConnectLibWithAds {
    const val nativeSmall = 1
    const val nativeLager = 2
    const val time30s = 30_000L
    const val time90s = 90_000L

    @JvmStatic
    fun loadAdsNative(container: LinearLayout?, type: Int) {
        container?.removeAllViews()
    }

    @JvmStatic
    fun showInterstitialWithTime(onDone: () -> Unit, time: Long) = onDone()

    @JvmStatic
    fun showVideo(onReward: () -> Unit) {
    }
}
