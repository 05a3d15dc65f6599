/*
 * Binds each BitmapModel to a square image cell and tracks one picked position. A tap records the
 * position, rebinds every cell so only that one gets the yellow background, and passes its bitmap
 * to onSelect. selectNone clears the mark, rebinds and calls onSelectNone.
 */
package g3.photoeditor.photomaker.libautomaker.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import g3.module.facedetectionsdk.appinterface.BitmapModel

/** The auto maker's results as a strip of thumbnails; the picked one is framed. */
class SaveAutoMakerAdapter(
    private val items: ArrayList<BitmapModel>,
    private val onSelect: (Bitmap) -> Unit,
    private val onSelectNone: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 matches no position, so no cell is marked.
     */
    private var selected = -1

    fun selectNone() {
        selected = -1
        notifyDataSetChanged()
        onSelectNone()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Cells are square at the list's height; while that height is still 0, MATCH_PARENT is
        // used instead.
        val side = parent.height.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT
        val image = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(side, side)
            scaleType = ImageView.ScaleType.CENTER_CROP
            setPadding(6, 6, 6, 6)
        }
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView as ImageView
        image.setImageBitmap(items[position].bitmap)
        image.setBackgroundColor(if (position == selected) Color.YELLOW else Color.TRANSPARENT)
        image.setOnClickListener {
            // Reads the holder's position at tap time, not the one from bind time.
            selected = holder.adapterPosition
            notifyDataSetChanged()
            onSelect(items[selected].bitmap)
        }
    }
}
