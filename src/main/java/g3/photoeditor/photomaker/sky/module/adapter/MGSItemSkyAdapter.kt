/*
 * Sky tab items. "Sky" becomes the suffix of their lock keys. Picks, re-taps and scrolls go to an
 * optional listener, and the selection can also be set from outside.
 */
package g3.photoeditor.photomaker.sky.module.adapter

import g3.photoeditor.photomaker.sky.module.entities.MGSItemSkyModel

class MGSItemSkyAdapter(list: ArrayList<MGSItemSkyModel>, onLock: (MGSItemSkyModel, Int) -> Unit) :
    MGSItemAdapter<MGSItemSkyModel>(list, onLock, "Sky") {
    private var listener: ItemSkyAdapterListener? = null

    fun setOnItemClick(listener: ItemSkyAdapterListener) {
        this.listener = listener
    }

    /**
     * Sets the highlight without firing onPick. Passing -1 clears it, just as resetView does.
     */
    fun setPositionItemSky(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun onPick(item: MGSItemSkyModel, position: Int) {
        // Unlike the other tabs, this passes no flat-list position, only the folder index, the URL
        // and the opacity percent.
        listener?.onClickItem(item.getPositionParent(), item.getPriviewUrl(), item.getAlpha())
    }

    override fun onAction() {
        listener?.onClickAction()
    }

    override fun onScroll(folder: Int) {
        listener?.scrollRcv(folder)
    }

    interface ItemSkyAdapterListener {
        fun onClickItem(position: Int, urlThumb: String, alpha: Int)
        fun onClickAction()
        fun scrollRcv(position: Int)
    }
}
