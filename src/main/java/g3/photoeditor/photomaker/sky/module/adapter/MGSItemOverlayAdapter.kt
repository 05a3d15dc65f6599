/*
 * Overlay tab items. "Overlay" becomes the suffix of their lock keys. Picks, re-taps and scrolls
 * are passed on to an optional listener.
 */
package g3.photoeditor.photomaker.sky.module.adapter

import g3.photoeditor.photomaker.sky.module.entities.MGSItemOverlayModel

class MGSItemOverlayAdapter(list: ArrayList<MGSItemOverlayModel>, onLock: (MGSItemOverlayModel, Int) -> Unit) :
    MGSItemAdapter<MGSItemOverlayModel>(list, onLock, "Overlay") {
    private var listener: ItemOverlayAdapterListener? = null

    fun setOnItemClick(listener: ItemOverlayAdapterListener) {
        this.listener = listener
    }

    override fun onPick(item: MGSItemOverlayModel, position: Int) {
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

    interface ItemOverlayAdapterListener {
        fun onClickItem(positionParent: Int, urlThumb: String, alpha: Int, pos: Int)
        fun onClickAction()
        fun scrollRcv(position: Int)
    }
}
