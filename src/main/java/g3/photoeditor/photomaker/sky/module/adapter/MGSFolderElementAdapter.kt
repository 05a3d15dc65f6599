/*
 * Adapts element folders to the shared folder row and sends taps to an optional listener. Taps
 * made before setOnFolderClick is called are dropped.
 */
package g3.photoeditor.photomaker.sky.module.adapter

import g3.photoeditor.photomaker.sky.module.entities.MGSFolderElementModel

class MGSFolderElementAdapter(list: ArrayList<MGSFolderElementModel>) : MGSFolderAdapter<MGSFolderElementModel>(list) {
    private var listener: FolderElementAdapterListener? = null

    fun setOnFolderClick(listener: FolderElementAdapterListener) {
        this.listener = listener
    }

    override fun name(folder: MGSFolderElementModel): String = folder.getName_folder()

    override fun onClick(position: Int, name: String) {
        listener?.onClickFolder(position, name)
    }

    interface FolderElementAdapterListener {
        fun onClickFolder(position: Int, item: String)
    }
}
