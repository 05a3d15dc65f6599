/*
 * Renders the photo in grey, with colour restored wherever a mask bitmap has been painted. Touches
 * stamp circles into the mask, either painted (colour) or cleared (grey), and render draws the
 * original through the mask over a grey copy. setBitmap creates the mask, so touches before it do
 * nothing.
 */
package g3.module.colorsplash.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import lib.mylibutils.ToolPixels
import lib.mylibutils.ToolView

/**
 * The photo in grey, with its colour brought back where the user touches it. Brush 0 paints colour back, brush 1
 * paints grey again.
 */
@SuppressLint("ClickableViewAccessibility")
class ColorSplashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    interface ColorSplashListener {
        fun onClose()
        fun onApply(bitmap: Bitmap)
    }

    private var mask: Bitmap? = null
    private var brush = 0

    init {
        addChoices(listOf("Colour", "Grey")) { brush = it }
        preview.setOnTouchListener { _, e -> touch(e.x, e.y); true }
    }

    /** Shows [bitmap] in grey, with [brush] as the brush to start with. */
    fun setBitmap(bitmap: Bitmap, brush: Int) {
        this.brush = brush
        // The mask is replaced for each new picture, so earlier strokes never carry over.
        mask = ToolPixels.blank(bitmap)
        showBitmap(bitmap)
    }

    fun setColorSplashListener(listener: ColorSplashListener) {
        onClose { listener.onClose() }
        onApply { listener.onApply(it) }
    }

    private fun touch(x: Float, y: Float) {
        val m = mask ?: return
        val p = toPicture(x, y)
        val paint = Paint().apply {
            color = Color.BLACK
            // CLEAR erases the mask under the circle instead of painting it, turning that area
            // grey again.
            if (brush == 1) xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        // The radius is a twelfth of the mask width, e.g. 100 px on a 1200-px-wide picture.
        Canvas(m).drawCircle(p[0], p[1], m.width / 12f, paint)
        refresh()
    }

    override fun render(src: Bitmap): Bitmap {
        val out = ToolPixels.grey(src)
        val coloured = ToolPixels.blank(src)
        Canvas(coloured).apply {
            mask?.let { drawBitmap(it, 0f, 0f, null) }
            // SRC_IN keeps source pixels only where the mask has alpha, so unpainted areas stay
            // transparent and the grey shows through.
            drawBitmap(src, 0f, 0f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) })
        }
        Canvas(out).drawBitmap(coloured, 0f, 0f, null)
        return out
    }
}
