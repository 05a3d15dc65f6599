// Stands in for what the Kotlin Android Extensions compiler plugin (Gradle only) generates for item_ratio_portrait:
// its views as properties of a LayoutContainer.
package kotlinx.android.synthetic.main.item_ratio_portrait

import android.widget.ImageView
import android.widget.TextView
import g3.module.libpotrait.R
import kotlinx.android.extensions.LayoutContainer

val LayoutContainer.txtTitlePortrairRatio: TextView get() = containerView!!.findViewById(R.id.txtTitlePortrairRatio)
val LayoutContainer.imgRatio: ImageView get() = containerView!!.findViewById(R.id.imgRatio)
