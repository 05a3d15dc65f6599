/*
 * A choice sets mode and refreshes. render copies the photo, then draws a flipped copy over it,
 * clipped to one half.
 */
package g3.module.mirror.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import g3.module.mirror.callback.IMirrorListener
import lib.mylibutils.ToolView

/** Mirror: one half of the picture reflected onto the other (left onto right, right onto left, top, bottom). */
class MirrorMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    private var mode = 0

    init {
        addChoices(listOf("Left", "Right", "Top", "Bottom")) { mode = it; refresh() }
    }

    fun setPathImage(bitmap: Bitmap) = showBitmap(bitmap)

    fun setMirrorListener(listener: IMirrorListener) {
        onClose { listener.onCloseClick() }
        onApply { listener.onApplyClick(it) }
    }

    override fun render(src: Bitmap): Bitmap {
        val out = src.copy(Bitmap.Config.ARGB_8888, true)
        val w = src.width.toFloat()
        val h = src.height.toFloat()
        Canvas(out).apply {
            when (mode) {
                // Mode 0 keeps the left half and replaces the right half with its reflection; mode
                // 1 does the reverse, 2 reflects the top onto the bottom, and 3 the bottom onto
                // the top.
                0 -> clipRect(w / 2, 0f, w, h)
                1 -> clipRect(0f, 0f, w / 2, h)
                2 -> clipRect(0f, h / 2, w, h)
                else -> clipRect(0f, 0f, w, h / 2)
            }
            // The flip is about the centre line, so pixel x lands at w - x; e.g. with w = 100, x =
            // 10 maps to 90.
            if (mode < 2) scale(-1f, 1f, w / 2, 0f) else scale(1f, -1f, 0f, h / 2)
            drawBitmap(src, 0f, 0f, null)
        }
        return out
    }
}
