/*
 * Runs, on the UI thread, a frame photo cycle that widens the overlay from 0 to the banner width,
 * pauses on the root image, then swaps bitmaps. The holder's mPositionFramePhoto1 is the shared
 * cursor into adapter.mHomeDataBannerFramePhoto1.listBitmap. The root receives the bitmap at the
 * cursor, and the cursor then moves on. The overlay is loaded with the bitmap at the new cursor,
 * ready for the next run to reveal it.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.github.florent37.viewanimator.ViewAnimator
import g3.photoeditor.photomaker.module.homescreen.R
import java.util.TimerTask

/** Expands the overlay, then advances the frame photo images to the next bitmap. */
class BannerContainerTask10(private val holder: MagicHomeRvAdapter.BannerHolder, private val adapter: MagicHomeRvAdapter) : TimerTask() {
    /**
     * The cast requires the item view's context to be an Activity, and the views are changed only
     * inside runOnUiThread.
     */
    override fun run() {
        (holder.itemView.context as Activity).runOnUiThread {
            holder.mFilter1Folder2ViewAnimatorImg1 = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerFramePhoto1Anim1))
                .alpha(1f, 1f)
                .onStart {
                    // Shown at start so the widening overlay is visible from its first frame.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerFramePhoto1Anim1).visibility = View.VISIBLE
                }
                .onStop {
                    // Begins once the overlay covers the banner width; its alpha stays at 1, so it
                    // only spaces the swap by mTimeAnimationDelay300.
                    holder.mFilter1Folder2ViewAnimatorGone = ViewAnimator.animate(holder.containerView.findViewById<ImageView>(R.id.homeItemBannerFramePhoto1ImgRoot))
                        .alpha(1f, 1f)
                        .onStop {
                            // Hides the frame photo animation views through the holder before the
                            // root image changes.
                            holder.goneViewAnimFramePhoto1()
                            // Uses the same index the overlay was last loaded with, so the root
                            // now shows the bitmap the overlay revealed.
                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerFramePhoto1ImgRoot).setImageBitmap(adapter.mHomeDataBannerFramePhoto1.listBitmap[holder.mPositionFramePhoto1])
                            // Wraps when the cursor reaches size - 2; with 5 bitmaps the cursor
                            // runs 0, 1, 2, 3, then back to 0.
                            if (holder.mPositionFramePhoto1 == adapter.mHomeDataBannerFramePhoto1.listBitmap.size - 2) {
                                holder.mPositionFramePhoto1 = 0
                            } else {
                                holder.mPositionFramePhoto1++
                            }
                            // Preloads the overlay with the bitmap at the advanced cursor.
                            holder.containerView.findViewById<ImageView>(R.id.homeItemBannerFramePhoto1Anim1).setImageBitmap(adapter.mHomeDataBannerFramePhoto1.listBitmap[holder.mPositionFramePhoto1])
                        }
                        .duration(holder.mTimeAnimationDelay300)
                        .start()
                }
                .custom({ _, value -> holder.containerView.findViewById<ImageView>(R.id.homeItemBannerFramePhoto1Anim1).layoutParams.width = (adapter.mWidthItemBanner * value).toInt()
                    // The width set above is value times banner width (0.5 of 1080 gives 540);
                    // requestLayout applies it.
                    holder.containerView.findViewById<ImageView>(R.id.homeItemBannerFramePhoto1Anim1).requestLayout()
                }, 0f, 1f)
                .duration(holder.mTimeAnimationDelay1000)
                .start()
        }
    }
}
