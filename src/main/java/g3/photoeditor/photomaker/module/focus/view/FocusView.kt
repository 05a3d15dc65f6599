/*
 * Loads the shape catalogue and shows the photo. Rendering blurs the whole photo, then pastes back
 * a sharp copy masked by the chosen shape. Close reports the source bitmap and apply reports the
 * rendered one.
 */
package g3.photoeditor.photomaker.module.focus.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import g3.photoeditor.photomaker.module.focus.appinterface.OnFocusViewListener
import lib.mylibutils.CatalogueToolView
import lib.mylibutils.ToolPixels

/** Focus: the photo sharp inside a shape from the shape catalogue and blurred outside it. */
class FocusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CatalogueToolView(context, attrs) {

    fun setUrl(baseUrl: String, urlShape: String) = loadCatalogue(baseUrl + urlShape)

    fun createView(bitmap: Bitmap) = showBitmap(bitmap)

    fun setMOnFocusViewListener(listener: OnFocusViewListener) {
        onClose { listener.onClickClose(source) }
        onApply { listener.onClickApply(it) }
    }

    override fun render(src: Bitmap): Bitmap {
        val w = src.width
        val h = src.height
        val out = ToolPixels.blur(src, w, h).copy(Bitmap.Config.ARGB_8888, true)
        val shape = item ?: return out
        // The shape fills a centred square four fifths of the shorter side, e.g. 1000 x 600 gives
        // size 480, placed from (260, 60) to (740, 540).
        val size = minOf(w, h) * 4 / 5
        val sharp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        Canvas(sharp).apply {
            drawBitmap(shape, null, Rect((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2), null)
            // SRC_IN keeps photo pixels only where the shape left alpha, so the rest of sharp
            // stays transparent and the blur shows through it.
            drawBitmap(src, 0f, 0f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) })
        }
        Canvas(out).drawBitmap(sharp, 0f, 0f, null)
        return out
    }
}
