/*
 * Runs on a timer thread, then moves to the UI thread to play a three-step wipe on the banner's
 * background-effect overlay. The overlay grows from zero to the full banner width, holds for one
 * more period, and then shrinks back to zero. After that the holder hides the effect views. Each
 * step lasts holder.mTimeAnimationDelay1000 and is started from the previous step's onStop, so the
 * callbacks fix the order. Each animator is saved in a holder field when it is created.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.github.florent37.viewanimator.ViewAnimator

import g3.photoeditor.photomaker.module.homescreen.R

import java.util.TimerTask

internal class ContainerBannerTask6(
    private val holder: MagicHomeRvAdapter.BannerHolder,
    private val adapter: MagicHomeRvAdapter
) :
    TimerTask() {
    /**
     * The cast to Activity gives access to runOnUiThread, which the view and layout changes below
     * need. The cast throws if the item view's context is not an Activity.
     */
    override fun run() {
        (holder.itemView.context as Activity).runOnUiThread {
            // alpha(1f, 1f) keeps the opacity unchanged. The custom updater makes the visible
            // change by setting the overlay's width from the animated value 0..1.
            holder.mBackgroundEffect1AnimatorImg1 =
                ViewAnimator.animate(holder.containerView
                    .findViewById<View>(R.id.homeItemBannerBackgroundEffect1Anim1))
                    .alpha(1f, 1f)
                    .onStart {
                        holder.containerView
                            .findViewById<View>(R.id.homeItemBannerBackgroundEffect1Anim1)
                            .visibility =
                            View.VISIBLE
                    }
                    .onStop {
                        // The second step animates the root image from alpha 1 to 1, so nothing
                        // visible changes. It only waits one more period before the shrink starts.
                        holder.mBackgroundEffect1AnimatorGone =
                            ViewAnimator.animate(holder.containerView
                                .findViewById<View>(R.id.homeItemBannerBackgroundEffect1ImgRoot))
                                .alpha(1f, 1f)
                                .onStart {}
                                .onStop {
                                    // The animator's target here is a different view with alpha 1
                                    // to 1. Its custom updater is what shrinks the overlay.
                                    holder.mBackgroundEffect1AnimatorImg2 =
                                        ViewAnimator.animate(holder.containerView
                                            .findViewById<View>(R.id.homeItemBannerBackgroundChanger2Anim1))
                                            .alpha(1f, 1f)
                                            .onStart {
                                            }
                                            .onStop {
                                                holder.goneViewAnimBackgroundEffect1()
                                            }
                                            .custom({ _: View?, value: Float ->
                                                var width =
                                                    adapter.mWidthItemBanner - (adapter.mWidthItemBanner * value).toInt()
                                                // The shrink width is the banner width minus the
                                                // grown part. With a 600 px banner and value 0.25,
                                                // it is 600 - 150 = 450. A value past 1 would make
                                                // it negative, so it is floored at 0.
                                                if (width < 0) {
                                                    width = 0
                                                }
                                                holder.containerView
                                                    .findViewById<ImageView>(R.id.homeItemBannerBackgroundEffect1Anim1).layoutParams.width =
                                                    width
                                                // Setting layoutParams.width alone does not
                                                // re-measure the view, so requestLayout is needed to
                                                // show the new width.
                                                holder.containerView
                                                    .findViewById<ImageView>(R.id.homeItemBannerBackgroundEffect1Anim1).requestLayout()
                                            }, 0f, 1f)
                                            .duration(holder.mTimeAnimationDelay1000)
                                            .start()
                                }
                                .duration(holder.mTimeAnimationDelay1000)
                                .start()
                    }
                    .custom({ _: View?, value: Float ->
                        var width = (adapter.mWidthItemBanner * value).toInt()
                        // During the grow step, a 600 px banner at value 0.5 gives a width of 300.
                        // The cap stops a value past 1 from stretching the overlay beyond the
                        // banner.
                        if (width > adapter.mWidthItemBanner) {
                            width = adapter.mWidthItemBanner
                        }
                        holder.containerView
                            .findViewById<ImageView>(R.id.homeItemBannerBackgroundEffect1Anim1).layoutParams.width =
                            width
                        holder.containerView
                            .findViewById<ImageView>(R.id.homeItemBannerBackgroundEffect1Anim1).requestLayout()
                    }, 0f, 1f)
                    .duration(holder.mTimeAnimationDelay1000)
                    .start()
        }
    }

}
