// Stands in for what the Kotlin Android Extensions compiler plugin (Gradle only) generates for layout_iiem_portrait_reskin:
// its views as properties of a View that holds them.
package kotlinx.android.synthetic.main.layout_iiem_portrait_reskin.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import g3.module.libpotrait.R

val View.rlImagePortrait: RelativeLayout get() = findViewById(R.id.rlImagePortrait)
val View.imgDataApi: ImageView get() = findViewById(R.id.imgDataApi)
