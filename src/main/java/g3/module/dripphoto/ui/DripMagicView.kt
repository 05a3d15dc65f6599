/*
 * Paints vertical drips below a person cut out of the photo. setBitmap shows the picture and
 * starts CutBodySDK, whose result is kept only if the same bitmap is still the source, which drops
 * answers for a picture already replaced. Until the cut-out arrives, render returns a plain copy.
 */
package g3.module.dripphoto.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import lib.mylibutils.ToolView
import nv.module.changebackgroundsdk.activity.imageseg.CutBodySDK
import kotlin.math.abs
import kotlin.math.sin

/** The cut-out body dripping: below its lower edge each column runs down in its own colour, by the slider's length. */
class DripMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    interface DripListener {
        fun onSaveDrip(bitmap: Bitmap)
        fun onCloseDrip()
    }

    private var body: Bitmap? = null
    private var length = 50

    init {
        addSlider(100, length) { length = it; refresh() }
    }

    fun setBitmap(bitmap: Bitmap) {
        body = null
        showBitmap(bitmap)
        CutBodySDK(context) { bm -> if (source === bitmap) { body = bm; refresh() } }.onCreate(bitmap)
    }

    fun setDripListener(listener: DripListener) {
        onClose { listener.onCloseDrip() }
        onApply { listener.onSaveDrip(it) }
    }

    override fun render(src: Bitmap): Bitmap {
        val out = src.copy(Bitmap.Config.ARGB_8888, true)
        val cut = body ?: return out
        val w = out.width
        val h = out.height
        val px = IntArray(w * h).also { out.getPixels(it, 0, w, 0, 0, w, h) }
        val mask = IntArray(w * h).also { cut.getPixels(it, 0, w, 0, 0, w, h) }
        // The longest drip is a third of the height at length 100: h = 900 and length 50 give 150
        // px.
        val maxRun = h / 3f * length / 100f
        for (x in 0 until w) {
            // Scans up from the bottom for the lowest pixel with alpha over 128; columns with no
            // such pixel are skipped.
            val bottom = (h - 1 downTo 0).firstOrNull { mask[it * w + x] ushr 24 > 128 } ?: continue
            // Two sines give each column its own repeatable drip length between 0 and maxRun.
            val run = (maxRun * abs(sin(x * 0.11f) * sin(x * 0.023f + 1f))).toInt()
            // The drip takes the cut-out's colour at that edge, forced opaque.
            val colour = mask[bottom * w + x] or (0xFF shl 24)
            for (y in bottom + 1..minOf(h - 1, bottom + run)) px[y * w + x] = colour
        }
        out.setPixels(px, 0, w, 0, 0, w, h)
        return out
    }
}
