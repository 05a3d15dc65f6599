/*
 * Adapts overlay folders to the shared folder row and sends taps to an optional listener. Taps
 * made before setOnFolderClick is called are dropped.
 */
package g3.photoeditor.photomaker.sky.module.adapter

import g3.photoeditor.photomaker.sky.module.entities.MGSFolderOverlayModel

class MGSFolderOverlayAdapter(list: ArrayList<MGSFolderOverlayModel>) : MGSFolderAdapter<MGSFolderOverlayModel>(list) {
    private var listener: FolderOverlayAdapterListener? = null

    fun setOnFolderClick(listener: FolderOverlayAdapterListener) {
        this.listener = listener
    }

    override fun name(folder: MGSFolderOverlayModel): String = folder.getName_folder()

    override fun onClick(position: Int, name: String) {
        listener?.onClickFolder(position, name)
    }

    interface FolderOverlayAdapterListener {
        fun onClickFolder(position: Int, item: String)
    }
}
