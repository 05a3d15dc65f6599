/*
 * Robolectric tests of the home screen through MyHomeActivity. Each test starts ContentServer and
 * builds the activity. It then swaps in a HomeListener that records each callback as a string in
 * calls, and waits for the loading overlay to go. The test taps one control and expects exactly
 * one recorded call.
 */
package g3.module.home

import android.os.Looper.getMainLooper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import contentserver.ContentServer
import g3.module.home.appinterface.HomeListener
import g3.module.home.example.MyHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val calls = ArrayList<String>()
    private lateinit var activity: MyHomeActivity

    @Before
    fun startHome() {
        ContentServer.start()
        activity = Robolectric.buildActivity(MyHomeActivity::class.java).setup().get()
        activity.mHomeListener = object : HomeListener {
            override fun onClickPhotoEditor() { calls.add("photoEditor") }
            override fun onListSky(index: Int, cate: String) { calls.add("sky $index $cate") }
            override fun onBannerFilter() { calls.add("bannerFilter") }
        }
        val loading = activity.findViewById<View>(R.id.layoutLoadingHome)
        // Polls for up to 10 s of real time, running queued main-thread work between sleeps, until
        // the overlay is no longer VISIBLE; a timeout just falls through to the tests.
        val end = System.currentTimeMillis() + 10_000
        while (loading.visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(getMainLooper()).idle()
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Scrolling first makes the feed bind the row; if no holder is bound, the !! throws.
     */
    private fun row(position: Int): View {
        val feed = activity.findViewById<RecyclerView>(R.id.homeScreenRv)
        feed.scrollToPosition(position)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        return feed.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun feedLoadsFromContentServerAndHidesLoading() {
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutLoadingHome).visibility)
        // Once loaded, the feed's adapter must report 8 rows.
        assertEquals(8, activity.findViewById<RecyclerView>(R.id.homeScreenRv).adapter!!.itemCount)
    }

    @Test
    fun listItemTapReachesListenerWithIndexAndCate() {
        val photos = row(1).findViewById<RecyclerView>(R.id.homeItemListRv)
        // Position 1 of the nested list in feed row 1 must report index 1 with cate sky_sunset,
        // and nothing else.
        photos.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("sky 1 sky_sunset"), calls)
    }

    @Test
    fun bannerTapReachesItsListenerMethod() {
        row(2).performClick()
        assertEquals(listOf("bannerFilter"), calls)
    }

    @Test
    fun photoEditorButtonReachesOnClickPhotoEditor() {
        activity.findViewById<View>(R.id.mgLayoutPhotoEditor).performClick()
        assertEquals(listOf("photoEditor"), calls)
    }
}
