package g3.module.home.example

import android.widget.LinearLayout
import g3.module.home.activity.HomeActivity

/** The README's example: the shortest home screen on the home library. */
class MyHomeActivity : HomeActivity() {
    override fun setUrl() {
        BASE_URL_HOME = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/"
        URL_HOME_ONLINE = "API%2FPhotoMaker%2Fhome.json?alt=media&token=YOUR_HOME_TOKEN"
    }

    override fun homeLoadAdsForRecyclerView() {}

    override fun loadAds(idAds: LinearLayout) {}
}
