/*
 * Plays a widen, hold, shrink cycle on the background changer overlay on the UI thread. Each phase
 * is started from the previous phase's onStop. The overlay widens from 0 to
 * adapter.mWidthItemBanner. A constant-alpha animation on the root image then holds for
 * mTimeAnimationDelay1000. Finally the overlay shrinks to 0 and goneViewAnimBackgroundChanger2 is
 * called. The three animators live in holder fields.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.github.florent37.viewanimator.ViewAnimator
import g3.photoeditor.photomaker.module.homescreen.R
import java.util.TimerTask

/** Widens the background changer overlay, holds it, then shrinks it back. */
class BannerContainerTask3(private val holder: MagicHomeRvAdapter.BannerHolder, private val adapter: MagicHomeRvAdapter) : TimerTask() {
    /**
     * The cast requires the item view's context to be an Activity; otherwise it throws before
     * anything runs on the UI thread.
     */
    override fun run() {
        (holder.itemView.context as Activity).runOnUiThread {
            // Starts with no delay; alpha 1 to 1 leaves opacity as it is, so only the width update
            // below changes the overlay.
            holder.mBackgroundChanger2AnimatorImg1 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBackgroundChanger2Anim1))
                .alpha(1f, 1f)
                .onStart {
                    // Made visible at start so its widening is seen from the first frame.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBackgroundChanger2Anim1).visibility = View.VISIBLE
                }
                .onStop {
                    // Runs after the overlay reaches full width; it acts only as a pause of
                    // mTimeAnimationDelay1000.
                    holder.mBackgroundChanger2AnimatorGone = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBackgroundChanger2ImgRoot))
                        .alpha(1f, 1f)
                        .onStart {
                        }
                        .onStop {
                            // Shrinks the same overlay once the hold ends.
                            holder.mBackgroundChanger2AnimatorImg2 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBackgroundChanger2Anim1))
                                .alpha(1f, 1f)
                                .onStart {
                                }
                                .onStop {
                                    // Reached only after the overlay width has dropped to 0.
                                    holder.goneViewAnimBackgroundChanger2()
                                }
                                .custom({ _, value ->
                                    val w = adapter.mWidthItemBanner - (adapter.mWidthItemBanner * value).toInt()
                                    // Width 1080 at value 0.25 gives 1080 - 270 = 810; results
                                    // below 0 are clamped to 0.
                                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBackgroundChanger2Anim1).layoutParams.width = if (w < 0) 0 else w
                                    // requestLayout applies the changed width.
                                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBackgroundChanger2Anim1).requestLayout()
                                }, 0f, 1f)
                                .duration(holder.mTimeAnimationDelay1000)
                                .start()
                        }
                        .duration(holder.mTimeAnimationDelay1000)
                        .start()
                }
                .custom({ _, value ->
                    val w = (adapter.mWidthItemBanner * value).toInt()
                    // Grow step: value 0.5 of 1080 gives 540, capped at the banner width.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBackgroundChanger2Anim1).layoutParams.width = if (w > adapter.mWidthItemBanner) adapter.mWidthItemBanner else w
                    // Relayout is required because only layoutParams was changed.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerBackgroundChanger2Anim1).requestLayout()
                }, 0f, 1f)
                .duration(holder.mTimeAnimationDelay1000)
                .start()
        }
    }
}
