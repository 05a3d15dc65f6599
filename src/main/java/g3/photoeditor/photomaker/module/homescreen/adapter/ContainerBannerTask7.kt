/*
 * Runs on a timer thread, then moves to the UI thread to sweep the portrait overlay across the
 * banner in three chained steps. The overlay grows to full banner width, holds, shrinks back to
 * zero, and then goneViewAnimPortrait1 hides the views. Each step lasts
 * holder.mTimeAnimationDelay1000 and begins in the previous step's onStop. The three animators are
 * stored in the holder's mPortrait1 fields as they are built.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.github.florent37.viewanimator.ViewAnimator

import g3.photoeditor.photomaker.module.homescreen.R

import java.util.TimerTask

internal class ContainerBannerTask7(
    private val holder: MagicHomeRvAdapter.BannerHolder,
    private val adapter: MagicHomeRvAdapter
) :
    TimerTask() {
    /**
     * The item view's context must be an Activity, or the cast fails before any animation is
     * scheduled.
     */
    override fun run() {
        (holder.itemView.context as Activity).runOnUiThread {
            // alpha(1f, 1f) keeps the opacity unchanged. Only the custom updater has a visible
            // effect, by resizing the overlay from the animated value.
            holder.mPortrait1AnimatorImg1 =
                ViewAnimator.animate(holder.containerView
                    .findViewById<View>(R.id.homeItemBannerPortrait1Folder2Anim1))
                    .alpha(1f, 1f)
                    .onStart {
                        holder.containerView
                            .findViewById<View>(R.id.homeItemBannerPortrait1Folder2Anim1)
                            .visibility =
                            View.VISIBLE
                    }
                    .onStop {
                        // The hold step animates the root image from alpha 1 to 1. This adds one
                        // period of delay and changes nothing on screen.
                        holder.mPortrait1AnimatorGone =
                            ViewAnimator.animate(holder.containerView
                                .findViewById<View>(R.id.homeItemBannerPortrait1Folder2ImgRoot))
                                .alpha(1f, 1f)
                                .onStart {}
                                .onStop {
                                    // This animator's own target only gets a no-op alpha. Its
                                    // custom updater narrows the portrait overlay back down.
                                    holder.mPortrait1AnimatorImg2 =
                                        ViewAnimator.animate(holder.containerView
                                            .findViewById<View>(R.id.homeItemBannerBackgroundChanger2Anim1))
                                            .alpha(1f, 1f)
                                            .onStart {
                                            }
                                            .onStop {
                                                holder.goneViewAnimPortrait1()
                                            }
                                            .custom({ _: View?, value: Float ->
                                                var width =
                                                    adapter.mWidthItemBanner - (adapter.mWidthItemBanner * value).toInt()
                                                // With a 600 px banner and value 0.75, the width is
                                                // 600 - 450 = 150. A value past 1 would go below
                                                // zero, so it is floored at 0.
                                                if (width < 0) {
                                                    width = 0
                                                }
                                                holder.containerView
                                                    .findViewById<ImageView>(R.id.homeItemBannerPortrait1Folder2Anim1).layoutParams.width =
                                                    width
                                                // requestLayout makes the new layoutParams.width
                                                // take effect on screen.
                                                holder.containerView
                                                    .findViewById<ImageView>(R.id.homeItemBannerPortrait1Folder2Anim1).requestLayout()
                                            }, 0f, 1f)
                                            .duration(holder.mTimeAnimationDelay1000)
                                            .start()
                                }
                                .duration(holder.mTimeAnimationDelay1000)
                                .start()
                    }
                    .custom({ _: View?, value: Float ->
                        var width = (adapter.mWidthItemBanner * value).toInt()
                        // At value 0.5 on a 600 px banner the width is 300. The cap keeps any
                        // value past 1 from making the overlay wider than the banner.
                        if (width > adapter.mWidthItemBanner) {
                            width = adapter.mWidthItemBanner
                        }
                        holder.containerView
                            .findViewById<ImageView>(R.id.homeItemBannerPortrait1Folder2Anim1).layoutParams.width =
                            width
                        holder.containerView
                            .findViewById<ImageView>(R.id.homeItemBannerPortrait1Folder2Anim1).requestLayout()
                    }, 0f, 1f)
                    .duration(holder.mTimeAnimationDelay1000)
                    .start()
        }
    }

}
