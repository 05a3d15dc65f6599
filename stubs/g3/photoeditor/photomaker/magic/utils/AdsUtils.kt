package g3.photoeditor.photomaker.magic.utils

/** Stands in for the interstitial shown before an editor opens: no ad, the continuation runs. */
object AdsUtils {
    fun showInterstitialIntentActivity(onDone: () -> Unit) = onDone()
}
