/*
 * Extends the crop view with a Skip button, inserted at index 1 of the row that holds the apply
 * button. setCropListener wires close, apply and skip to an ICropCartoonListener.
 */
package g3.module.cropmagic.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import g3.module.cropmagic.ui.listener.ICropCartoonListener

/** The crop before cartoon or style transfer; Skip goes on with the whole picture. */
class CropMagicCartoonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CropMagicView(context, attrs) {

    private val btnSkip = TextView(context).apply {
        text = "Skip"
        // Skip copies the close button's text colour and gravity so the two buttons match.
        setTextColor(btnClose.currentTextColor)
        gravity = btnClose.gravity
        setPadding(24, 24, 24, 24)
        (btnApply.parent as LinearLayout).addView(this, 1, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setCropListener(listener: ICropCartoonListener) {
        onClose { listener.onClose() }
        onApply { listener.onApplyCrop(it) }
        btnSkip.setOnClickListener { listener.onSkipClick() }
    }
}
