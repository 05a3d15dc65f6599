// Stands in for what the Kotlin Android Extensions compiler plugin (Gradle only) generates for layout_iiem_portrait_reskin:
// its views as properties of a LayoutContainer.
package kotlinx.android.synthetic.main.layout_iiem_portrait_reskin

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import g3.module.libpotrait.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Each access calls findViewById again, while the Kotlin Android Extensions plugin's generated
 * code caches views it has already found.
 */
private fun <T : View> LayoutContainer.find(id: Int): T = containerView!!.findViewById(id)

val LayoutContainer.rlImagePortrait: RelativeLayout get() = find(R.id.rlImagePortrait)
val LayoutContainer.imgRandomColor: ImageView get() = find(R.id.imgRandomColor)
val LayoutContainer.ivNone: ImageView get() = find(R.id.ivNone)
val LayoutContainer.txtNone: TextView get() = find(R.id.txtNone)
val LayoutContainer.ivRandom: ImageView get() = find(R.id.ivRandom)
val LayoutContainer.txtRandom: TextView get() = find(R.id.txtRandom)
val LayoutContainer.rlImageDefaultPortrait: RelativeLayout get() = find(R.id.rlImageDefaultPortrait)
val LayoutContainer.rlRandomPortrait: RelativeLayout get() = find(R.id.rlRandomPortrait)
val LayoutContainer.viewSelected: View get() = find(R.id.viewSelected)
