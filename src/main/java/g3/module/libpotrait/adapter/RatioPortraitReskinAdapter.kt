/*
 * Shows ratio options as rows with an image and a title, and highlights one of them. The
 * highlighted index is currentPosition, which changes only through setItemPlayingPosition; that
 * call redraws the previously highlighted rows and the new one. Bind then swaps in the item's
 * backgroundSelect image and the selected text color. Row taps go to onItemClick with the item and
 * its position, but the adapter does not move the highlight itself.
 */
package g3.module.libpotrait.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import g3.module.libpotrait.R
import g3.module.libpotrait.data.entities.RatioImage

import java.util.ArrayList

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_ratio_portrait.*

class RatioPortraitReskinAdapter(
    private val listRatio: ArrayList<RatioImage>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Taps are ignored while this is null.
    var onItemClick: ((RatioImage, Int) -> Unit)? = null
    // Both indexes start at NO_POSITION, so no row is highlighted until setItemPlayingPosition is
    // called; after each call they hold the same value.
    private var mItemPlayingPosition = RecyclerView.NO_POSITION
    private var currentPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RatioViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ratio_portrait, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listRatio.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listRatio[position]
        (holder as RatioPortraitReskinAdapter.RatioViewHolder).bind(item, position)
    }

    // Moving the highlight from 1 to 3 notifies row 1 (once through each old value) and then row
    // 3.
    fun setItemPlayingPosition(position: Int) {
        // add highlight
        val oldPos = mItemPlayingPosition
        mItemPlayingPosition = position
        if (oldPos != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldPos)
        }
        val oldCurrentPosition = currentPosition
        if (oldCurrentPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldCurrentPosition)
        }
        currentPosition = mItemPlayingPosition
        notifyItemChanged(mItemPlayingPosition)
    }

    inner class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        LayoutContainer {
        override val containerView: View?
            get() = itemView


        init {
            itemView.setOnClickListener {
                // Reads adapterPosition at tap time instead of the bind position, so this
                // listener, set once per holder, stays correct after the holder is recycled.
                onItemClick?.invoke(listRatio[adapterPosition], adapterPosition)
            }
        }

        fun bind(item: RatioImage, position: Int) {
            txtTitlePortrairRatio.text = item.title
            imgRatio.setImageResource(item.background)

            // The else branch restores the normal image and text color, because a recycled row may
            // still show the selected state.
            if (position == currentPosition) {
                imgRatio.setImageResource(item.backgroundSelect)
                txtTitlePortrairRatio.setTextColor(itemView.context.resources.getColor(R.color.c_ratio_item_text_selected))
            } else {
                imgRatio.setImageResource(item.background)
                txtTitlePortrairRatio.setTextColor(itemView.context.resources.getColor(R.color.c_ratio_item_text_normal))
            }

        }
    }
}
