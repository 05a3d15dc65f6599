/*
 * Runs on a timer thread, then moves to the UI thread to wipe the next filter bitmap across the
 * banner and then commit it. The overlay grows from zero to banner width over
 * mTimeAnimationDelay1000, and then a short hold of mTimeAnimationDelay300 follows. When the hold
 * ends, the root image takes the revealed bitmap and the overlay is preloaded with the next one.
 * So each run reveals one more image from adapter.mHomeDataBannerFilter1.listBitmap, and
 * holder.mPositionFilter1Folder2 carries the index between runs.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.github.florent37.viewanimator.ViewAnimator

import g3.photoeditor.photomaker.module.homescreen.R

import java.util.TimerTask

internal class ContainerBannerTask9(
    private val holder: MagicHomeRvAdapter.BannerHolder,
    private val adapter: MagicHomeRvAdapter
) :
    TimerTask() {
    override fun run() {
        (holder.itemView.context as Activity).runOnUiThread {
            // alpha(1f, 1f) keeps the opacity unchanged. The reveal comes from the custom updater
            // widening the overlay.
            holder.mFilter1Folder2ViewAnimatorImg1 =
                ViewAnimator.animate(holder.containerView
                    .findViewById<View>(R.id.homeItemBannerFilter1Folder2Anim1))
                    .alpha(1f, 1f)
                    .onStart {
                        holder.containerView
                            .findViewById<View>(R.id.homeItemBannerFilter1Folder2Anim1)
                            .visibility =
                            View.VISIBLE
                    }
                    .onStop {
                        // This hold has no onStart. It animates the root from alpha 1 to 1 only to
                        // wait before swapping bitmaps.
                        holder.mFilter1Folder2ViewAnimatorGone =
                            ViewAnimator.animate(holder.containerView
                                .findViewById<View>(R.id.homeItemBannerFilter1Folder2ImgRoot))
                                .alpha(1f, 1f)
                                .onStop {
                                    // The root takes the bitmap the overlay just revealed, the
                                    // index moves on, and the overlay gets the following bitmap
                                    // for the next run. With 3 bitmaps and index 2, the root shows
                                    // [2], the index becomes 0, and the overlay gets [0]. With a
                                    // single bitmap, both views always get [0]. The index must be
                                    // inside the list, and an empty list makes the lookup throw.
                                    holder.goneViewAnimFilter1Folder2()
                                    holder.containerView
                                        .findViewById<ImageView>(R.id.homeItemBannerFilter1Folder2ImgRoot)
                                        .setImageBitmap(adapter.mHomeDataBannerFilter1.listBitmap[holder.mPositionFilter1Folder2])
                                    // advance to the next bitmap, wrapping around at the end of the list
                                    if (holder.mPositionFilter1Folder2 == adapter.mHomeDataBannerFilter1.listBitmap.size - 1) {
                                        holder.mPositionFilter1Folder2 = 0
                                    } else {
                                        holder.mPositionFilter1Folder2++
                                    }
                                    holder.containerView
                                        .findViewById<ImageView>(R.id.homeItemBannerFilter1Folder2Anim1)
                                        .setImageBitmap(adapter.mHomeDataBannerFilter1.listBitmap[holder.mPositionFilter1Folder2])
                                }
                                .duration(holder.mTimeAnimationDelay300)
                                .start()
                    }
                    .custom({ _: View?, value: Float ->
                        holder.containerView
                            .findViewById<ImageView>(R.id.homeItemBannerFilter1Folder2Anim1).layoutParams.width =
                            (adapter.mWidthItemBanner * value).toInt()
                        // This width has no cap, unlike the grow steps in the other banner tasks.
                        // At value 0.5 on a 600 px banner the overlay is 300 wide, and the view is
                        // then re-laid out.
                        holder.containerView
                            .findViewById<ImageView>(R.id.homeItemBannerFilter1Folder2Anim1).requestLayout()
                    }, 0f, 1f)
                    .duration(holder.mTimeAnimationDelay1000)
                    .start()
        }
    }

}
