/*
 * Binds a flat list of catalogue items to thumbnail rows and turns taps into one of three
 * callbacks, which each subclass routes to its own listener. A single selected index, used by both
 * binding and clicks, drives the white highlight. The lock badge and the tap-time lock check both
 * depend on the item's lock flag, the tab name and the app's VIP and timed-unlock state, and are
 * read afresh each time.
 */
package g3.photoeditor.photomaker.sky.module.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import g3.module.dialogmagic.unlock.TimeAdsManage
import g3.photoeditor.photomaker.magic.vip.InApp
import g3.photoeditor.photomaker.sky.module.R
import g3.photoeditor.photomaker.sky.module.entities.MGSItemModel

/**
 * What the item adapters share: the catalogue images in a row. Tapping an item picks it, tapping the picked one
 * again opens its adjust panel, tapping a locked one calls [onLock]. Scrolling reports the first visible item's folder.
 */
abstract class MGSItemAdapter<T : MGSItemModel>(
    private val list: ArrayList<T>,
    private val onLock: (T, Int) -> Unit,
    private val tab: String
) :
    RecyclerView.Adapter<MGSItemAdapter.Holder>() {
    /**
     * -1 means nothing is picked, so no row is highlighted.
     */
    protected var selected = -1

    /** The timed-unlock key of a locked item (its folder and tab), null for a free one. */
    private fun lockKey(item: T) = if (item.getLock()) item.getNameFolder() + tab else null

    protected abstract fun onPick(item: T, position: Int)

    protected abstract fun onAction()

    protected abstract fun onScroll(folder: Int)

    fun resetView() {
        selected = -1
        notifyDataSetChanged()
    }

    /**
     * Rebinds a single row, for example to refresh its lock badge. Positions outside the list are
     * ignored.
     */
    fun updateItemCate(position: Int) {
        if (position in list.indices) notifyItemChanged(position)
    }

    /**
     * A free item is never locked. A locked one shows as locked only when the user isn't VIP and
     * checkShowUnlockAds returns true for its key. For example, folder "Clouds" in the sky tab
     * gives the key "CloudsSky".
     */
    private fun isLocked(item: T) =
        lockKey(item)?.let { !InApp.isVip() && TimeAdsManage.getInstance().checkShowUnlockAds(it) } ?: false

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.mg_sky_item_thumb, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        val thumb = holder.itemView.findViewById<ImageView>(R.id.mgSkyItemThumb)
        Glide.with(thumb).load(item.getPriviewUrl()).into(thumb)
        holder.itemView.setBackgroundColor(if (position == selected) Color.WHITE else Color.TRANSPARENT)
        holder.itemView.findViewById<View>(R.id.mgSkyItemLock).visibility = if (isLocked(item)) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            when {
                // The lock is checked before the selection, so a locked item can never become
                // picked. The check is also repeated at tap time, so an item unlocked since it was
                // bound works without a rebind.
                isLocked(item) -> onLock(item, position)
                position == selected -> onAction()
                else -> {
                    // The old highlight must be cleared as well, so the whole list is redrawn
                    // before the subclass hears of the pick.
                    selected = position
                    notifyDataSetChanged()
                    onPick(item, position)
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // The layout manager must be a LinearLayoutManager, or this cast fails.
                val first = (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Only horizontal movement reports. NO_POSITION (-1) and other out-of-range values
                // are skipped, and the value reported is the folder index that flatten stored in
                // the item.
                if (dx != 0 && first in list.indices) onScroll(list[first].getPositionParent())
            }
        })
    }
}
