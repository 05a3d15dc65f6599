/*
 * Adapts sky folders to the shared folder row and sends taps to an optional listener. Taps made
 * before setOnFolderClick is called are ignored.
 */
package g3.photoeditor.photomaker.sky.module.adapter

import g3.photoeditor.photomaker.sky.module.entities.MGSFolderSkyModel

class MGSFolderSkyAdapter(list: ArrayList<MGSFolderSkyModel>) : MGSFolderAdapter<MGSFolderSkyModel>(list) {
    private var listener: FolderSkyAdapterListener? = null

    fun setOnFolderClick(listener: FolderSkyAdapterListener) {
        this.listener = listener
    }

    override fun name(folder: MGSFolderSkyModel): String = folder.getName_folder()

    override fun onClick(position: Int, name: String) {
        listener?.onClickFolder(position, name)
    }

    interface FolderSkyAdapterListener {
        fun onClickFolder(position: Int, item: String)
    }
}
