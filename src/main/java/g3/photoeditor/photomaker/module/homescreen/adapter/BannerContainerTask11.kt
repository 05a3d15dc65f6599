/*
 * Drives one blur cycle on the UI thread in three phases, each started from the previous phase's
 * onStop. First the blur overlay widens from 0 to the banner width. Next, an animation on the root
 * image holds alpha at 1 for mTimeAnimationDelay1000, leaving the overlay fully shown. Finally the
 * overlay shrinks back to 0 and goneViewAnimBgBlur1 is called. Each phase's animator is stored in
 * its own holder field.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.github.florent37.viewanimator.ViewAnimator
import g3.photoeditor.photomaker.module.homescreen.R
import java.util.TimerTask

/** Widens the blur overlay, holds it, then shrinks it back. */
class BannerContainerTask11(private val holder: MagicHomeRvAdapter.BannerHolder, private val adapter: MagicHomeRvAdapter) : TimerTask() {
    /**
     * The cast requires the item view's context to be an Activity; view changes are posted to the
     * UI thread because the timer thread may not touch views.
     */
    override fun run() {
        (holder.itemView.context as Activity).runOnUiThread {
            // There is no start delay here, so widening begins as soon as the UI thread runs this
            // block.
            holder.mBackgroundEffect1AnimatorImg1 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBgBlur1Anim1))
                .alpha(1f, 1f)
                .onStart {
                    // Made visible at start, before its width first changes.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBgBlur1Anim1).visibility = View.VISIBLE
                }
                .onStop {
                    // Opacity stays at 1, so this animation serves only as the hold between widen
                    // and shrink.
                    holder.mBackgroundEffect1AnimatorGone = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBgBlur1ImgRoot))
                        .alpha(1f, 1f)
                        .onStart {
                        }
                        .onStop {
                            // Shrinks the same overlay that phase one widened.
                            holder.mBackgroundEffect1AnimatorImg2 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBgBlur1Anim1))
                                .alpha(1f, 1f)
                                .onStart {
                                }
                                .onStop {
                                    // Called only after the overlay has shrunk to zero width.
                                    holder.goneViewAnimBgBlur1()
                                }
                                .custom({ _, value ->
                                    val w = adapter.mWidthItemBanner - (adapter.mWidthItemBanner * value).toInt()
                                    // Width 1080 at value 0.75 gives 1080 - 810 = 270; any
                                    // negative result is clamped to 0.
                                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBgBlur1Anim1).layoutParams.width = if (w < 0) 0 else w
                                    // requestLayout makes the new width take effect on the next
                                    // layout pass.
                                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBgBlur1Anim1).requestLayout()
                                }, 0f, 1f)
                                .duration(holder.mTimeAnimationDelay1000)
                                .start()
                        }
                        .duration(holder.mTimeAnimationDelay1000)
                        .start()
                }
                .custom({ _, value ->
                    val w = (adapter.mWidthItemBanner * value).toInt()
                    // Grow step is capped at the banner width; value 0.5 of 1080 gives 540.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBgBlur1Anim1).layoutParams.width = if (w > adapter.mWidthItemBanner) adapter.mWidthItemBanner else w
                    // Relayout is needed on every frame, since only layoutParams changed.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBgBlur1Anim1).requestLayout()
                }, 0f, 1f)
                .duration(holder.mTimeAnimationDelay1000)
                .start()
        }
    }
}
