/*
 * Runs on a timer thread, then moves to the UI thread to flash the first filter overlay. The
 * overlay fades in from transparent, holds, and fades back out, and then
 * goneViewAnimFilter1Folder1 hides the views. Each step lasts holder.mTimeAnimationDelay500 and is
 * started from the previous step's onStop. Unlike the width-based tasks, only opacity changes
 * here, so no banner width is needed.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.app.Activity
import android.view.View

import com.github.florent37.viewanimator.ViewAnimator

import g3.photoeditor.photomaker.module.homescreen.R

import java.util.TimerTask

internal class ContainerBannerTask8(private val holder: MagicHomeRvAdapter.BannerHolder) :
    TimerTask() {
    override fun run() {
        (holder.itemView.context as Activity).runOnUiThread {
            holder.mFilter1Folder1ViewAnimatorImg1 =
                ViewAnimator.animate(holder.containerView
                    .findViewById<View>(R.id.homeItemBannerFilter1Folder1Anim1))
                    .alpha(0f, 1f)
                    .onStart {
                        // The view is made visible as the fade-in starts, because a hidden view
                        // would not show the alpha change.
                        holder.containerView
                            .findViewById<View>(R.id.homeItemBannerFilter1Folder1Anim1)
                            .visibility =
                            View.VISIBLE
                        // Alpha is set to 0 at start so the fade always begins from transparent,
                        // even if an earlier run left the view opaque.
                        holder.containerView
                            .findViewById<View>(R.id.homeItemBannerFilter1Folder1Anim1).alpha =
                            0f
                    }
                    .onStop {
                        // The hold step animates the root image from alpha 1 to 1. This changes
                        // nothing and only delays the fade-out by one period.
                        holder.mFilter1Folder1ViewAnimatorGone =
                            ViewAnimator.animate(holder.containerView
                                .findViewById<View>(R.id.homeItemBannerFilter1Folder1ImgRoot))
                                .alpha(1f, 1f)
                                .onStart {
                                }
                                .onStop {
                                    // The same overlay fades from 1 to 0 before the holder hides
                                    // it.
                                    holder.mFilter1Folder1ViewAnimatorImg2 =
                                        ViewAnimator.animate(holder.containerView
                                            .findViewById<View>(R.id.homeItemBannerFilter1Folder1Anim1))
                                            .alpha(1f, 0f)
                                            .onStart {
                                            }
                                            .onStop {
                                                holder.goneViewAnimFilter1Folder1()
                                            }
                                            .duration(holder.mTimeAnimationDelay500)
                                            .start()
                                }
                                .duration(holder.mTimeAnimationDelay500)
                                .start()
                    }
                    .duration(holder.mTimeAnimationDelay500)
                    .start()
        }
    }

}
