package g3.photoeditor.photomaker.cartoonmagic

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import g3.photoeditor.photomaker.cartoonmagic.callback.ICartoonListener
import lib.mylibutils.ToolView

/** The photo as a cartoon, drawn by the cartoon model. */
class CartoonViewMagic @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    fun setBitmap(bitmap: Bitmap) = showBitmap(bitmap)

    fun setCartoonListener(listener: ICartoonListener) {
        onClose { listener.onClose() }
        onApply { listener.onApply(it) }
    }

    override fun render(src: Bitmap) = CartoonModel.run(src)
}
