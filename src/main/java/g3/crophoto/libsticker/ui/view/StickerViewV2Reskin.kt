package g3.crophoto.libsticker.ui.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import g3.crophoto.libsticker.myobject.ContinueWith
import g3.module.libstickermagic.apputils.StickerConstant
import g3.photoeditor.photomaker.magic.vip.InApp
import lib.mylibutils.RemoteUrl

/**
 * The sticker library: the catalogue lists its pages ({"url", "lock"}), each page file lists its stickers ({"url"}),
 * both read by [StickerConstant]. One pager page a catalogue page, titled by its file name, with a close item before
 * the titles. A tapped sticker goes to the listener as a bitmap; on a locked page a user who has not paid gets the
 * video offer (rlShowAds) instead, and only [unLockSticker] (after a watched video) opens that page.
 */
class StickerViewV2Reskin(
    private val activity: Activity,
    private val onClose: () -> Unit,
    private val onReady: () -> Unit,
    private val onWatchVideo: () -> Unit,
) {
    fun interface OnSetStickerListener {
        fun onSetSticker(bitmap: Bitmap)
    }

    private class Page(val name: String, val locked: Boolean, val stickers: List<String>)

    private var listener: OnSetStickerListener? = null
    private var pages = emptyList<Page>()
    private val unlocked = HashSet<Int>()
    private lateinit var pager: ViewPager
    private lateinit var ads: View

    fun setOnSetStickerListener(listener: OnSetStickerListener) {
        this.listener = listener
    }

    fun createLibSticker(
        baseUrl: String, parameter: String, cacheFolder: String, cacheTimeFolder: String, lockedFolder: String,
        icLibSticker: View, viewpagerSticker: ViewPager, rlShowAds: View, btnAds: View, rlHideView: View,
        rlTitleSticker: ViewGroup,
    ) {
        pager = viewpagerSticker
        ads = rlShowAds
        btnAds.setOnClickListener { onWatchVideo() }
        rlHideView.visibility = View.VISIBLE
        StickerConstant.loadStickers(baseUrl + parameter) { list ->
            val loaded = arrayOfNulls<Page>(list.size)
            var left = list.size
            val done = {
                pages = loaded.filterNotNull()
                rlHideView.visibility = View.GONE
                show(rlTitleSticker)
            }
            if (left == 0) done()
            list.forEachIndexed { i, (url, lock) ->
                StickerConstant.loadStickers(url) { stickers ->
                    loaded[i] = Page(url.substringBefore('?').substringAfterLast('/').removeSuffix(".json"), lock, stickers.map { it.first })
                    if (--left == 0) done()
                }
            }
        }
    }

    /** Opens the page named like the ContinueWith item of [continueWith] (e.g. "crown"), else the first. */
    fun showPage(continueWith: Int) {
        val name = ContinueWith.values().firstOrNull { it.value == continueWith }?.name
        pager.currentItem = maxOf(0, pages.indexOfFirst { it.name.equals(name, true) })
        offer(pager.currentItem)
    }

    fun unLockSticker() {
        unlocked.add(pager.currentItem)
        offer(pager.currentItem)
    }

    private fun show(titles: ViewGroup) {
        val row = LinearLayout(activity)
        row.addView(title("X") { onClose() })
        pages.forEachIndexed { i, page -> row.addView(title(page.name + if (page.locked) " VIP" else "") { pager.currentItem = i }) }
        titles.removeAllViews()
        titles.addView(HorizontalScrollView(activity).apply { addView(row) })
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int) = grid(position).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                offer(position)
            }
        })
        onReady()
    }

    private fun grid(index: Int) = ScrollView(activity).apply {
        val size = resources.displayMetrics.widthPixels / 5
        addView(GridLayout(activity).apply {
            columnCount = 4
            pages[index].stickers.forEach { url ->
                addView(ImageView(activity).apply {
                    layoutParams = ViewGroup.LayoutParams(size, size)
                    setPadding(size / 8, size / 8, size / 8, size / 8)
                    RemoteUrl.loadBitmap(url) { bmp ->
                        tag = bmp
                        setImageBitmap(bmp)
                    }
                    setOnClickListener { if (!offer(index)) (tag as Bitmap?)?.let { listener?.onSetSticker(it) } }
                })
            }
        })
    }

    /** Shows the video offer over page [index] while it is locked for this user; true when it is. */
    private fun offer(index: Int): Boolean {
        val locked = pages.getOrNull(index)?.locked == true && !InApp.isVip() && index !in unlocked
        ads.visibility = if (locked) View.VISIBLE else View.GONE
        return locked
    }

    private fun title(text: String, onClick: () -> Unit) = TextView(activity).apply {
        this.text = text
        setTextColor(Color.WHITE)
        setPadding(24, 16, 24, 16)
        setOnClickListener { onClick() }
    }
}
