/*
 * Runs four chained animations for the change sky banner on the UI thread. Each starts from the
 * previous one's onStop after a 1000 ms start delay. Phases one to three widen sky layers Anim1,
 * Anim2 and Anim3, in that order, from 0 to the banner width over mTimeAnimationDelay1000. Phase
 * four hides Anim1 and Anim2 and shrinks Anim3 back to 0 over mTimeAnimationDelay800. The four
 * animators are stored in holder fields mSky1AnimatorImg1 through mSky1AnimatorImg4. A full run
 * therefore takes four start delays plus the four durations.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.github.florent37.viewanimator.ViewAnimator
import g3.photoeditor.photomaker.module.homescreen.R
import java.util.TimerTask

/** Reveals the three sky layers one after another, then collapses the last one. */
class BannerContainerTask2(private val holder: MagicHomeRvAdapter.BannerHolder, private val adapter: MagicHomeRvAdapter) : TimerTask() {
    /**
     * The timer calls this off the main thread; the cast requires an Activity context, and
     * runOnUiThread moves all view changes onto the UI thread.
     */
    override fun run() {
        (holder.itemView.context as Activity).runOnUiThread {
            // Phase one widens Anim1.
            holder.mSky1AnimatorImg1 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim1))
                .alpha(1f, 1f).onStart {
                }
                .startDelay(1000)
                .onStop {
                    // Phase two starts only after Anim1 reaches full width.
                    holder.mSky1AnimatorImg2 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim2))
                        .alpha(1f, 1f).onStart {
                        }
                        .startDelay(1000)
                        .onStop {
                            // Phase three reveals Anim3 once Anim2 is fully wide.
                            holder.mSky1AnimatorImg3 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim3))
                                .alpha(1f, 1f).onStart {
                                }
                                .startDelay(1000)
                                .onStop {
                                    // Phase four animates Anim3 again, this time shrinking it.
                                    holder.mSky1AnimatorImg4 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim3))
                                        .alpha(1f, 1f).onStart {
                                        }
                                        .startDelay(1000)
                                        .onStop {
                                        }
                                        .custom({ _, value ->
                                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim1).visibility = View.GONE
                                            // Anim1 and Anim2 are set GONE on every update of this
                                            // phase, from its first frame, so only Anim3 remains
                                            // while it shrinks.
                                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim2).visibility = View.GONE
                                            // Width 1080 at value 0.5 gives 1080 - 540 = 540, and
                                            // value 1 gives 0.
                                            val w = adapter.mWidthItemBanner - (adapter.mWidthItemBanner * value).toInt()
                                            // Clamped so the width never goes below 0.
                                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim3).layoutParams.width = if (w < 0) 0 else w
                                            // requestLayout makes the shrunk width visible each
                                            // frame.
                                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim3).requestLayout()
                                        }, 0f, 1f)
                                        .duration(holder.mTimeAnimationDelay800)
                                        .start()
                                }
                                .custom({ _, value ->
                                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim3).visibility = View.VISIBLE
                                    // Visibility is set inside the update rather than in onStart,
                                    // so the layer appears with its first width change.
                                    val w = (adapter.mWidthItemBanner * value).toInt()
                                    // Capped at the banner width, as in the earlier phases.
                                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim3).layoutParams.width = if (w > adapter.mWidthItemBanner) adapter.mWidthItemBanner else w
                                    // Without requestLayout the new width would not be laid out.
                                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim3).requestLayout()
                                }, 0f, 1f)
                                .duration(holder.mTimeAnimationDelay1000)
                                .start()
                        }
                        .custom({ _, value ->
                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim2).visibility = View.VISIBLE
                            // Anim2 widens the same way Anim1 did in phase one.
                            val w = (adapter.mWidthItemBanner * value).toInt()
                            // The width never exceeds the banner width.
                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim2).layoutParams.width = if (w > adapter.mWidthItemBanner) adapter.mWidthItemBanner else w
                            // Relayout is needed after each width change.
                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim2).requestLayout()
                        }, 0f, 1f)
                        .duration(holder.mTimeAnimationDelay1000)
                        .start()
                }
                .custom({ _, value ->
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim1).visibility = View.VISIBLE
                    // toInt truncates: value 0.3333 of 1080 is 359.96, which gives 359.
                    val w = (adapter.mWidthItemBanner * value).toInt()
                    // Capped at the banner width.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim1).layoutParams.width = if (w > adapter.mWidthItemBanner) adapter.mWidthItemBanner else w
                    // requestLayout makes the view measured again each frame of the animation.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerChangeSky1Anim1).requestLayout()
                }, 0f, 1f)
                .duration(holder.mTimeAnimationDelay1000)
                .start()
        }
    }
}
