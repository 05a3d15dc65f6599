package g3.module.cartoonmodule

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import lib.mylibutils.ToolView

/** The photo redrawn in one of the style model's styles; the first style is applied on opening. */
class StyleTransferMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    private var style = 0

    init {
        addChoices(StyleModel.names) { style = it; refresh() }
    }

    fun setBitmap(bitmap: Bitmap) {
        style = 0
        showBitmap(bitmap)
    }

    fun setStyleTransferListener(listener: IStyleTransferCallback) {
        onClose { listener.onClose() }
        onApply { listener.onApply(it) }
    }

    /** Goes back to the first style, then [done]. */
    fun backStyle(done: () -> Unit) {
        style = 0
        refresh()
        done()
    }

    override fun render(src: Bitmap) = StyleModel.run(src, style)
}
