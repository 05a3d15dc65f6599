/*
 * Supplies a ViewPager with an effectively endless run of banner pages. Each position maps onto
 * the image list with a modulo, so the list repeats while swiping. Each page is inflated and
 * loaded with its image at the fixed item size. A click reports the wrapped list index through
 * onClickViewPage.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import g3.photoeditor.photomaker.module.homescreen.R
import g3.photoeditor.photomaker.module.homescreen.apputils.MagicHomeAppUtils
import g3.photoeditor.photomaker.module.homescreen.entities.MagicHomeDataSlideTop

import java.util.ArrayList

class MagicHomeViewPagerBannerAdapter(
    context: Context,
    var mListImages: ArrayList<MagicHomeDataSlideTop>,
    private val mWidthItem: Int,
    private val mHeightItem: Int,
    var onClickViewPage: (Int) -> Unit
) : PagerAdapter() {
    /**
     * This is assigned in init from the constructor's context and used to inflate every page.
     */
    private val inflater: LayoutInflater

    // effectively endless paging; positions wrap around the image list
    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself, so the key matches only when it is that
        // same view.
        return view == `object`
    }

    /**
     * Position 10 over 4 images maps to index 2, for both the image and the click callback. An
     * empty list makes the modulo divide by zero.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = inflater.inflate(
            R.layout.home_layout_item_pager_sliding,
            container,
            false
        )
        val imageView = page.findViewById<ImageView>(R.id.homeItemPagerSlideImg)
        MagicHomeAppUtils.setImage(
            imageView,
            mListImages[position % mListImages.size].linkSlideTop,
            mWidthItem,
            mHeightItem
        )
        page.setOnClickListener {
            onClickViewPage(position % mListImages.size)
        }
        // The page is added to the container at index 0.
        container.addView(page, 0)
        return page
    }

    /**
     * The container is assumed to be a ViewPager, and the key is the page view that
     * instantiateItem returned.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    /**
     * Returning null saves no pager state, and restoreState ignores whatever it receives.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    init {
        inflater = LayoutInflater.from(context)
    }
}
