/*
 * Element tab items. "Element" becomes the suffix of their lock keys. Picks, re-taps and scrolls
 * are passed on to an optional listener.
 */
package g3.photoeditor.photomaker.sky.module.adapter

import g3.photoeditor.photomaker.sky.module.entities.MGSItemElementModel

class MGSItemElementAdapter(list: ArrayList<MGSItemElementModel>, onLock: (MGSItemElementModel, Int) -> Unit) :
    MGSItemAdapter<MGSItemElementModel>(list, onLock, "Element") {
    private var listener: ItemElementAdapterListener? = null

    fun setOnItemClick(listener: ItemElementAdapterListener) {
        this.listener = listener
    }

    override fun onPick(item: MGSItemElementModel, position: Int) {
        // Passes the folder index, the resolved image URL, the opacity percent and the item's
        // index in the flat list.
        listener?.onClickItem(item.getPositionParent(), item.getPriviewUrl(), item.getAlpha(), position)
    }

    override fun onAction() {
        listener?.onClickAction()
    }

    override fun onScroll(folder: Int) {
        listener?.scrollRcv(folder)
    }

    interface ItemElementAdapterListener {
        fun onClickItem(positionParent: Int, urlThumb: String, alpha: Int, pos: Int)
        fun onClickAction()
        fun scrollRcv(position: Int)
    }
}
