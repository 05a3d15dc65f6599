package lib.mylibutils

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** A grid of [count] square pictures, [columns] a row: [bind] fills the picture at a position, a tap goes to [onTap]. */
class ImageGridAdapter(
    private val count: Int,
    private val columns: Int,
    private val bind: (ImageView, Int) -> Unit,
    private val onTap: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(parent.width / columns, parent.width / columns)
            scaleType = ImageView.ScaleType.CENTER_CROP
            setPadding(8, 8, 8, 8)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder.itemView as ImageView, position)
        holder.itemView.setOnClickListener { onTap(position) }
    }
}
