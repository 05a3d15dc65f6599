package g3.module.homekawaiiphoto.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g3.module.homekawaiiphoto.R
import g3.module.homekawaiiphoto.data.entities.FeatureData

/** The home feature grid: icon and title per item; a tap reports the position and the item. */
class HomeOneAdapter(
    private val list: ArrayList<FeatureData>,
    private val onClick: (Int, FeatureData) -> Unit
) : RecyclerView.Adapter<HomeOneAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.homeItemFeatureImg)
        val title: TextView = view.findViewById(R.id.homeItemFeatureTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.home_item_feature, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.img.setImageResource(list[position].icon)
        holder.title.text = list[position].title
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onClick(pos, list[pos])
        }
    }

    override fun getItemCount() = list.size
}
