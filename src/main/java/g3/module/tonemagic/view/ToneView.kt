/*
 * Tints the photo by scaling its colour channels from a 0..100 slider and reports apply and close
 * to a ToneListener.
 */
package g3.module.tonemagic.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.util.AttributeSet
import lib.mylibutils.ToolPixels
import lib.mylibutils.ToolView

/** Colour tone: the slider runs from cool (0) through neutral (50) to warm (100); it opens mildly warm. */
class ToneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ToolView(context, attrs) {

    interface ToneListener {
        fun onCloseTone()
        fun onApplyTone(bitmap: Bitmap)
    }

    private var tone = 70

    init {
        addSlider(100, tone) { tone = it; refresh() }
    }

    fun setBitmap(bitmap: Bitmap) = showBitmap(bitmap)

    fun setToneListener(listener: ToneListener) {
        onClose { listener.onCloseTone() }
        onApply { listener.onApplyTone(it) }
    }

    override fun render(src: Bitmap): Bitmap {
        // t runs from -1 to 1. At the default 70 it is 0.4, which scales red by 1.1, green by 1.02
        // and blue by 0.9, while a slider value of 0 gives 0.75, 0.95 and 1.25.
        val t = (tone - 50) / 50f
        return ToolPixels.matrix(src, ColorMatrix().apply { setScale(1 + 0.25f * t, 1 + 0.05f * t, 1 - 0.25f * t, 1f) })
    }
}
