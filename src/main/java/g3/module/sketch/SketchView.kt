/*
 * Turns the photo into a grey pencil sketch in ToolView's render step and reports apply and close
 * to a SketchListener.
 */
package g3.module.sketch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import lib.mylibutils.ToolPixels
import lib.mylibutils.ToolView

/** Pencil sketch: a light grey copy of the photo with its edges drawn dark. */
class SketchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ToolView(context, attrs) {

    interface SketchListener {
        fun onSketchSuccess(bitmap: Bitmap)
        fun onCloseSketch()
    }

    fun setBitmap(bitmap: Bitmap) = showBitmap(bitmap)

    fun setListenerSketch(listener: SketchListener) {
        onClose { listener.onCloseSketch() }
        onApply { listener.onSketchSuccess(it) }
    }

    override fun render(src: Bitmap): Bitmap {
        val edges = ToolPixels.edges(src)
        val px = ToolPixels.pixels(src)
        for (i in px.indices) {
            // With integer maths, a luminance of 0 gives 160 and 255 gives 255, and each edge unit
            // then takes two off. Luminance 255 with edge 50 gives 255 - 100 = 155, while strong
            // edges fall below 0 and are clamped to 0.
            val v = ((160 + ToolPixels.luminance(px[i]) * 95 / 255) - 2 * edges[i]).coerceIn(0, 255)
            px[i] = Color.rgb(v, v, v)
        }
        return ToolPixels.fromPixels(src, px)
    }
}
