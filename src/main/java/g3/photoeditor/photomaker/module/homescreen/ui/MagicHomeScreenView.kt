/*
 * Inflates a list with VIP and setting buttons. createView downloads the catalogue on a worker
 * thread, caches each good download, and falls back to the cached text on any failure. The same
 * thread downloads every picture of FRAME_PHOTO_1 and FILTER_1 rows that list more than one, then
 * MagicHomeRvAdapter is built on the main thread. setUrl must come before createView, and the
 * listener before the load ends. The ad map, VIP flag and running state are kept here, so an
 * adapter created later starts with them.
 */
package g3.photoeditor.photomaker.module.homescreen.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import g3.photoeditor.photomaker.module.homescreen.R
import g3.photoeditor.photomaker.module.homescreen.adapter.MagicHomeRvAdapter
import g3.photoeditor.photomaker.module.homescreen.appinterface.MagicHomeListener
import g3.photoeditor.photomaker.module.homescreen.entities.MagicHomeBannerData
import g3.photoeditor.photomaker.module.homescreen.entities.MagicHomeDataModel
import lib.mylibutils.RemoteUrl
import java.net.URL

/**
 * The home feed: reads the home catalogue (a JSON array of MagicHomeDataModel) from baseUrl + urlOnline, keeping the
 * last copy in Hawk under the key given to setUrl for when it can't be read, and shows it through MagicHomeRvAdapter.
 */
class MagicHomeScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var baseUrl = ""
    private var urlOnline = ""
    /**
     * The Hawk key for the cached catalogue text; empty until setUrl.
     */
    private var hawkKey = ""
    private var mMagicHomeListener: MagicHomeListener? = null
    private var ads = mapOf<String, LinearLayout?>()
    private var isVip = false
    /**
     * Follows onResumeRvView and onStopRvView, so an adapter created after a resume starts its
     * timers.
     */
    private var isRunning = false
    /**
     * Null until a catalogue is first shown; each load that yields a list replaces it.
     */
    private var adapter: MagicHomeRvAdapter? = null
    private val rv: RecyclerView

    init {
        View.inflate(context, R.layout.home_layout_screen_view, this)
        rv = findViewById(R.id.homeScreenRv)
        rv.layoutManager = LinearLayoutManager(context)
        findViewById<View>(R.id.homeScreenTvVip).setOnClickListener { mMagicHomeListener?.onClickVip() }
        findViewById<View>(R.id.homeScreenTvSetting).setOnClickListener { mMagicHomeListener?.onClickSetting() }
    }

    fun setUrl(baseUrl: String, urlOnline: String, hawkKey: String) {
        this.baseUrl = baseUrl
        this.urlOnline = urlOnline
        this.hawkKey = hawkKey
    }

    fun setMMagicHomeListener(listener: MagicHomeListener) {
        mMagicHomeListener = listener
    }

    /**
     * Updates the current adapter in place and rebinds every row, so ads and VIP state change
     * without a reload; before the first load only the stored values change.
     */
    fun setLayoutAds(ads50: LinearLayout?, ads90: LinearLayout?, ads180: LinearLayout?, adsSmall: LinearLayout?, adsLarger: LinearLayout?, isVip: Boolean) {
        setAds(ads50, ads90, ads180, adsSmall, adsLarger)
        this.isVip = isVip
        // The VIP button is hidden for users who are already VIP.
        findViewById<View>(R.id.homeScreenTvVip).visibility = if (isVip) View.GONE else View.VISIBLE
        adapter?.let {
            it.ads = ads
            it.isVip = isVip
            it.notifyDataSetChanged()
        }
    }

    /** Loads the catalogue in the background, then shows it and reports onCallApiSuccess. */
    fun createView(ads50: LinearLayout?, ads90: LinearLayout?, ads180: LinearLayout?, adsSmall: LinearLayout?, adsLarger: LinearLayout?) {
        setAds(ads50, ads90, ads180, adsSmall, adsLarger)
        Thread {
            val json = try {
                // Each successful download overwrites the cache; readText decodes the body as
                // UTF-8 by default.
                URL(RemoteUrl.resolve(baseUrl + urlOnline)).readText().also { Hawk.put(hawkKey, it) }
            } catch (e: Exception) {
                // Any exception, from the network or from Hawk.put, falls back to the cache; with
                // no cached copy, json is null and nothing is shown or reported.
                Hawk.get<String>(hawkKey, null)
            }
            // Parses the JSON array into rows, in the array's order.
            val list = json?.let { Gson().fromJson(it, Array<MagicHomeDataModel>::class.java).toList() }
            // For example, a FILTER_1 row with three links yields up to three bitmaps, because
            // links that fail to load are dropped; a row with one link gets no entry, and when two
            // rows share a funtion the last one wins.
            val slideshows = list.orEmpty()
                .filter { it.property.funtion in SLIDESHOWS && it.property.list_photo.size > 1 }
                .associate { it.property.funtion to MagicHomeBannerData(it.property.list_photo.mapNotNull { p -> bitmap(p.link) }) }
            // Posted to the main looper because the adapter and RecyclerView must be touched on
            // the UI thread.
            Handler(Looper.getMainLooper()).post { if (list != null) show(list, slideshows) }
        }.start()
    }

    fun onResumeRvView() {
        isRunning = true
        adapter?.setRunning(true)
    }

    fun onStopRvView() {
        isRunning = false
        adapter?.setRunning(false)
    }

    private fun setAds(ads50: LinearLayout?, ads90: LinearLayout?, ads180: LinearLayout?, adsSmall: LinearLayout?, adsLarger: LinearLayout?) {
        ads = mapOf("ADS_50" to ads50, "ADS_90" to ads90, "ADS_180" to ads180, "ADS_SMALL" to adsSmall, "ADS_LARGER" to adsLarger)
    }

    /**
     * Any failure to open the stream gives null, and decodeStream also returns null for data it
     * cannot decode.
     */
    private fun bitmap(link: String): Bitmap? = try {
        URL(RemoteUrl.resolve(link)).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }

    private fun show(list: List<MagicHomeDataModel>, slideshows: Map<String, MagicHomeBannerData>) {
        // The cast requires the view's context to be an Activity and throws ClassCastException
        // otherwise.
        adapter = MagicHomeRvAdapter(context as Activity, list, mMagicHomeListener, ads, isVip).apply {
            slideshows["FRAME_PHOTO_1"]?.let { mHomeDataBannerFramePhoto1 = it }
            slideshows["FILTER_1"]?.let { mHomeDataBannerFilter1 = it }
            // Applies the running state as it is at this moment, so a resume that happened during
            // loading still starts the banners.
            setRunning(isRunning)
        }
        rv.adapter = adapter
        // Fired on the main thread after the new adapter is attached.
        mMagicHomeListener?.onCallApiSuccess()
    }

    companion object {
        /** Banners that cycle through their pictures when they list more than one. */
        private val SLIDESHOWS = setOf("FRAME_PHOTO_1", "FILTER_1")
    }
}
