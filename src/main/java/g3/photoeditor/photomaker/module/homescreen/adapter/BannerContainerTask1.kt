/*
 * Runs as a timer task that, on the UI thread, plays two chained width animations on the magic
 * overlay image. After a 1000 ms start delay the overlay grows from 0 to adapter.mWidthItemBanner.
 * The grow animation's onStop then starts a second animation, also delayed 1000 ms, that shrinks
 * the overlay back to 0. Each animator is kept in its own holder field.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.github.florent37.viewanimator.ViewAnimator
import g3.photoeditor.photomaker.module.homescreen.R
import java.util.TimerTask

/** Widens the magic overlay across the banner, then shrinks it back. */
class BannerContainerTask1(private val holder: MagicHomeRvAdapter.BannerHolder, private val adapter: MagicHomeRvAdapter) : TimerTask() {
    /**
     * The timer calls this off the main thread, so all view work is posted to the UI thread; the
     * cast requires the item view's context to be an Activity and throws otherwise.
     */
    override fun run() {
        (holder.itemView.context as Activity).runOnUiThread {
            // alpha from 1 to 1 leaves opacity unchanged; the custom update below is what changes
            // the overlay.
            holder.mMagic1Folder2AnimatorImg1 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerMagic1Anim1))
                .alpha(1f, 1f)
                .onStart {
                }
                .startDelay(1000)
                .onStop {
                    // Started from onStop, so shrinking begins only once the overlay has reached
                    // full width.
                    holder.mMagic1Folder2AnimatorImg2 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerMagic1Anim1))
                        .alpha(1f, 1f)
                        .onStart {
                        }
                        .startDelay(1000)
                        .onStop {
                        }
                        .custom({ _, value ->
                            val w = adapter.mWidthItemBanner - (adapter.mWidthItemBanner * value).toInt()
                            // Shrink: value 0 gives full width and value 1 gives 0; with a banner
                            // width of 1080, value 0.25 gives 1080 - 270 = 810. Negative results
                            // are clamped to 0.
                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerMagic1Anim1).layoutParams.width = if (w < 0) 0 else w
                            // Setting layoutParams.width alone does not resize the view;
                            // requestLayout makes it measured again with the new width.
                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerMagic1Anim1).requestLayout()
                        }, 0f, 1f)
                        .duration(holder.mTimeAnimationDelay1000)
                        .start()
                }
                .custom({ _, value ->
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerMagic1Anim1).visibility = View.VISIBLE
                    // Grow: the width is value times banner width, truncated by toInt; width 1080
                    // at value 0.5 gives 540.
                    val w = (adapter.mWidthItemBanner * value).toInt()
                    // Caps the width at the banner width.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerMagic1Anim1).layoutParams.width = if (w > adapter.mWidthItemBanner) adapter.mWidthItemBanner else w
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerMagic1Anim1).requestLayout()
                }, 0f, 1f)
                .duration(holder.mTimeAnimationDelay1000)
                .start()
        }
    }
}
