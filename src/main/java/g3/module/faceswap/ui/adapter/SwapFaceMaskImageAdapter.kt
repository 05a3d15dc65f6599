package g3.module.faceswap.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import g3.module.faceswap.MaskDetails

/** The mask shapes as a strip of thumbnails; [onPick] gets the position and the mask tapped. */
class SwapFaceMaskImageAdapter(
    private var masks: ArrayList<MaskDetails>,
    private val onPick: (Int, MaskDetails) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun updateData(masks: ArrayList<MaskDetails>) {
        this.masks = masks
        notifyDataSetChanged()
    }

    override fun getItemCount() = masks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT)
            setPadding(0, 20, 0, 20)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ImageView).setImageBitmap(masks[position].thumbnail)
        holder.itemView.setOnClickListener { onPick(holder.adapterPosition, masks[holder.adapterPosition]) }
    }
}
