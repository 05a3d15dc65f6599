/*
 * Shows a list of portrait entries as rows: position 0 is a "none" tile, position 1 is a random
 * tile, and every later position is an image tile loaded by Glide from the entry's urlFrames. Each
 * bind first resets both special tiles to their unselected colors and backgrounds, then applies
 * the selected look only to the row whose index equals checkColorPosition. The selection lives in
 * the adapter, and callers move it through checkBgPosition, which redraws the old row and the new
 * one. Image loading follows attach and detach rather than bind, so containerPortrait must have
 * set itemBg before the row is attached. Clicks go back to the caller through the two constructor
 * callbacks.
 */
package g3.module.libpotrait.adapter

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.florent37.viewanimator.ViewAnimator

import g3.module.libpotrait.R
import g3.module.libpotrait.data.entities.DataPortraitDetail

import java.util.ArrayList

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_iiem_portrait_reskin.*
import kotlinx.android.synthetic.main.layout_iiem_portrait_reskin.view.*

class PortraitReskinAdapter(
    private val listPortrait: ArrayList<DataPortraitDetail>,
    val onItemPortraitClick: (Bitmap?, Int) -> Unit,
    private val onItemClickRandomPortrait: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Index of the row drawn as selected; it starts at 2, so the first image row is highlighted
    // until checkBgPosition is called.
    private var checkColorPosition = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PortraitHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_iiem_portrait_reskin, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listPortrait.size
    }

    // The safe cast skips any holder that is not a PortraitHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? PortraitHolder)?.containerPortrait(listPortrait[position], position)
    }

    // Clears the Glide request tied to the row's image when it leaves the window, so a late load
    // does not land on a detached row.
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Glide.with(holder.itemView.context).clear(holder.itemView.imgDataApi)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // itemBg is the entry stored by the last containerPortrait call; rows 0 and 1 also load
        // their entry's urlFrames here, even though their image tile is hidden.
        val portraitHolder = holder as PortraitHolder
        Glide.with(holder.itemView.context).load(portraitHolder.itemBg?.urlFrames)
            .transition(
                GenericTransitionOptions.with(R.anim.show_image)
            )
            .into(holder.itemView.imgDataApi)
    }

    inner class PortraitHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        LayoutContainer {
        override val containerView: View?
            get() = itemView
        /**
         * Entry from the most recent bind, read later by onViewAttachedToWindow to start the image
         * load.
         */
        var itemBg: DataPortraitDetail? = null

        fun containerPortrait(item: DataPortraitDetail, position: Int) {
            itemBg = item
            Glide.with(itemView.context)
                .load(R.drawable.custom_radius_10_portrait_reskin)
                .into(imgRandomColor)
            // Colors and backgrounds are reset on every bind, because a recycled row may still
            // show the selected styling from an earlier position.
            ivNone.setColorFilter(
                itemView.context.resources.getColor(R.color.c_none_default),
                PorterDuff.Mode.SRC_ATOP
            )
            txtNone.setTextColor(itemView.resources.getColor(R.color.c_none_default))
            ivRandom.setColorFilter(
                itemView.context.resources.getColor(R.color.c_none_default),
                PorterDuff.Mode.SRC_ATOP
            )
            txtRandom.setTextColor(itemView.resources.getColor(R.color.c_none_default))
            rlImageDefaultPortrait.setBackgroundResource(R.drawable.custom_radius_10_portrait_none)
            rlRandomPortrait.setBackgroundResource(R.drawable.custom_radius_10_portrait_none)

            rlImageDefaultPortrait.setOnClickListener {
                rlImageDefaultPortrait.scale()
                // The none tile reports no bitmap and index 0.
                onItemPortraitClick(null, 0)
            }

            rlRandomPortrait.setOnClickListener {
                rlRandomPortrait.scale()
                onItemClickRandomPortrait()
            }

            // Position alone picks which of the three tiles is visible; for example, position 5
            // shows rlImagePortrait and hides the other two.
            when (position) {
                0 -> {
                    // None
                    rlImageDefaultPortrait.visibility = View.VISIBLE
                    rlImagePortrait.visibility = View.GONE
                    rlRandomPortrait.visibility = View.GONE
                }
                1 -> {
                    //Random
                    rlRandomPortrait.visibility = View.VISIBLE
                    rlImagePortrait.visibility = View.GONE
                    rlImageDefaultPortrait.visibility = View.GONE
                }
                else -> {
                    //none random
                    rlImagePortrait.visibility = View.VISIBLE
                    rlImageDefaultPortrait.visibility = View.GONE
                    rlRandomPortrait.visibility = View.GONE
                }
            }
            Log.e("TAG", " position = $position")
            Log.e("TAG", " checkColorPosition = $checkColorPosition")
            // Selection styling is applied only to the row matching checkColorPosition; every
            // other row keeps the reset look and hides viewSelected.
            if (position == checkColorPosition) {
                when (position) {
                    0 -> {
                        // None
                        rlImageDefaultPortrait.setBackgroundResource(R.drawable.custom_radius_10_portrait_none_selected)
                        rlRandomPortrait.setBackgroundResource(R.drawable.custom_item_portrait_random)
                        ivNone.setColorFilter(
                            itemView.context.resources.getColor(R.color.c_none_select),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        txtNone.setTextColor(itemView.resources.getColor(R.color.c_none_select))
                        viewSelected.visibility = View.GONE
                    }
                    1 -> {
                        //Random
                        rlImageDefaultPortrait.setBackgroundResource(R.drawable.custom_item_portrait_random)
                        rlRandomPortrait.setBackgroundResource(R.drawable.custom_radius_10_portrait_none_selected)
                        ivRandom.setColorFilter(
                            itemView.context.resources.getColor(R.color.c_none_select),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        txtRandom.setTextColor(itemView.resources.getColor(R.color.c_none_select))
                        viewSelected.visibility = View.GONE
                    }
                    else -> {
                        //none random
                        viewSelected.visibility = View.VISIBLE
                    }
                }
            } else {
                viewSelected.visibility = View.GONE
            }
            // The full bitmap is loaded again on each tap; the callback runs only when Glide
            // delivers it, and a failed load reports nothing.
            rlImagePortrait.setOnClickListener {
                rlImagePortrait.scale()
                Glide.with(itemView.context).asBitmap()
                    .load(item.urlFrames)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            onItemPortraitClick(resource, position)
                        }

                        // Nothing to release, since the bitmap is only handed on to the callback.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }


        }

        private fun View.scale() {
            // Gives press feedback by shrinking the view to 90% and back within 100 ms.
            ViewAnimator.animate(this)
                .scale(1f, 0.9f, 1f).duration(100)
                .start()
        }
    }

    fun checkBgPosition(position: Int) {
        // Both the old and the new row are notified so the old row loses its highlight; moving
        // from 2 to 4 redraws rows 2 and 4.
        val oldPosition = checkColorPosition
        checkColorPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(checkColorPosition)
    }

}
