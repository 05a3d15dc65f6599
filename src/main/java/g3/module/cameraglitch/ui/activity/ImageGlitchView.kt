/*
 * Applies an RGB-split glitch style picked from a catalogue. setBitmap clears the selection, shows
 * the picture and loads the glitch catalogue, and the listener maps close, apply and locked items
 * to GlitchListener calls. render reads the selected JSON style and builds each output pixel from
 * three source pixels in the same row.
 */
package g3.module.cameraglitch.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import g3.module.cameraglitch.util.Utils
import lib.mylibutils.CatalogueToolView
import lib.mylibutils.ToolPixels

/**
 * Glitch styles from the glitch catalogue. A style shifts the red channel left and the blue one right by "shift"
 * percent of the width, and darkens every "lines"th row (0: none).
 */
class ImageGlitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CatalogueToolView(context, attrs) {

    interface GlitchListener {
        fun saveBitmap(bitmap: Bitmap)
        fun closeGlitch()
        fun onShowDialog()
    }

    fun setBitmap(bitmap: Bitmap) {
        // -1 means no style, so render returns an unchanged copy until an item is picked.
        selected = -1
        showBitmap(bitmap)
        loadCatalogue(Utils.URL_GLITCH)
    }

    fun setImageGlitchListener(listener: GlitchListener) {
        onClose { listener.closeGlitch() }
        onApply { listener.saveBitmap(it) }
        onLocked = { listener.onShowDialog() }
    }

    override fun render(src: Bitmap): Bitmap {
        val style = items.getOrNull(selected) ?: return src.copy(Bitmap.Config.ARGB_8888, false)
        val w = src.width
        // Shift is rounded up: width 1000 and shift 3 give (3000+99)/100 = 30 px, and any positive
        // percent gives at least 1 px.
        val shift = (w * style.optInt("shift") + 99) / 100
        val lines = style.optInt("lines")
        val px = ToolPixels.pixels(src)
        val out = IntArray(px.size) { i ->
            val x = i % w
            val row = i - x
            // Red comes from shift pixels to the right and blue from shift pixels to the left,
            // clamped to the row's ends so reads never cross into another row.
            val r = Color.red(px[row + (x + shift).coerceAtMost(w - 1)])
            val b = Color.blue(px[row + (x - shift).coerceAtLeast(0)])
            val dim = if (lines > 0 && (i / w) % lines == 0) 2 else 1
            Color.argb(Color.alpha(px[i]), r / dim, Color.green(px[i]) / dim, b / dim)
        }
        return ToolPixels.fromPixels(src, out)
    }
}
