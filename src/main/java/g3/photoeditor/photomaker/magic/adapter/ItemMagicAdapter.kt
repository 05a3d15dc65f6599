/*
 * Binds each DataBeauty to a row with a coloured circle as its icon and its name string, and
 * reports taps with the item and its position. setColorText only stores the colour and tab, so
 * they apply to rows bound after the call.
 */
package g3.photoeditor.photomaker.magic.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.data.entities.DataBeauty

/** The editor's tool strip: an icon and a name per tool, the names in the colour of the open tab. */
class ItemMagicAdapter(
    private val items: ArrayList<DataBeauty>,
    private val onClick: (DataBeauty, Int) -> Unit
) : RecyclerView.Adapter<ItemMagicAdapter.Holder>() {
    private var textColor = Color.BLACK
    private var tab = ""

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.imgItemMagic)
        val name: TextView = view.findViewById(R.id.txtItemMagic)
    }

    fun setColorText(color: String, tab: String) {
        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
        // a string it cannot parse.
        textColor = Color.parseColor(color)
        this.tab = tab
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_magic_beauty, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // The hue moves 37 degrees per slot and wraps at 360, so slot 10 gets hue 10 * 37 %
            // 360 = 10.
            setColor(Color.HSVToColor(floatArrayOf(item.slot * 37f % 360, 0.55f, 0.85f)))
        })
        holder.name.setText(item.name)
        holder.name.setTextColor(textColor)
        // The position is read at tap time, so it follows any moves made after binding.
        holder.itemView.setOnClickListener { onClick(item, holder.adapterPosition) }
    }
}
