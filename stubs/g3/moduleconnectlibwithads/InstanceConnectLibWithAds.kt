package g3.moduleconnectlibwithads

import android.widget.LinearLayout

/**
 * Stands in for the maker's AdMob bridge: native ads leave their container empty, interstitial
 * and rewarded ads show nothing and run the caller's continuation.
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
    fun showVideo(onDone: () -> Unit) = onDone()
}
