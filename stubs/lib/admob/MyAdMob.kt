package lib.admob

/** Stands in for the AdMob wrapper: no rewarded video is ever loading or showing. */
object MyAdMob {
    @JvmStatic
    fun isShowLoadingVideo() = false
}
