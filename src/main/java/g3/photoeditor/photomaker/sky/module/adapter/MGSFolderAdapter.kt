/*
 * Shows folder names as a row of text items and highlights one in white. Each subclass supplies
 * how a folder's name is read and where a tap on it goes. The highlighted index is one field that
 * both binding and setPositionSelected use.
 */
package g3.photoeditor.photomaker.sky.module.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g3.photoeditor.photomaker.sky.module.R

/** What the folder adapters share: the folder names in a row, the selected one highlighted. */
abstract class MGSFolderAdapter<T>(private val list: ArrayList<T>) : RecyclerView.Adapter<MGSFolderAdapter.Holder>() {
    /**
     * Starts at 0, so the first folder is highlighted before any call.
     */
    private var selected = 0

    protected abstract fun name(folder: T): String

    protected abstract fun onClick(position: Int, name: String)

    fun setPositionSelected(position: Int) {
        selected = position
        // Every row is rebound, because both the old and the new highlighted row must change
        // colour.
        notifyDataSetChanged()
    }

    class Holder(val tv: TextView) : RecyclerView.ViewHolder(tv)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.mg_sky_item_folder, parent, false) as TextView)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val name = name(list[position])
        holder.tv.text = name
        holder.tv.setTextColor(if (position == selected) Color.WHITE else Color.parseColor("#97A1BD"))
        // The listener keeps the position and name from this binding and passes them on unchanged.
        holder.tv.setOnClickListener { onClick(position, name) }
    }
}
