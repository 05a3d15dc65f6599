/*
 * Shows the photo through CatalogueToolView and loads the double-exposure catalogue from the
 * joined URL. Rendering draws the chosen catalogue image over a mutable copy of the photo.
 * setDoubleExposureViewListener forwards close, apply and locked events to one listener.
 */
package g3.photoeditor.photomaker.module.doubleexposure.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import lib.mylibutils.CatalogueToolView

/** Double exposure: the photo screen-blended with an image from the double-exposure catalogue. */
class DoubleExposureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CatalogueToolView(context, attrs) {

    interface DoubleExposureViewListener {
        fun onClickBack()
        fun onShowDialogLock()
        fun onClickApply(bitmap: Bitmap?)
    }

    private val blend = Paint(Paint.FILTER_BITMAP_FLAG).apply {
        // An alpha of 170 out of 255 weakens the screen-blended overlay, so the photo stays
        // visible beneath it.
        alpha = 170
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
    }

    fun backDoubleEx(onBack: () -> Unit) = onBack()

    fun createView(bitmap: Bitmap, baseUrl: String, urlOnline: String) {
        showBitmap(bitmap)
        loadCatalogue(baseUrl + urlOnline)
    }

    fun setDoubleExposureViewListener(listener: DoubleExposureViewListener) {
        onClose { listener.onClickBack() }
        onApply { listener.onClickApply(it) }
        onLocked = { listener.onShowDialogLock() }
    }

    override fun render(src: Bitmap): Bitmap {
        // Draws on a copy so the source bitmap is left unchanged; with no item chosen, the plain
        // copy is returned.
        val out = src.copy(Bitmap.Config.ARGB_8888, true)
        // The overlay is stretched to the photo's full size, whatever its own ratio.
        item?.let { Canvas(out).drawBitmap(it, null, Rect(0, 0, out.width, out.height), blend) }
        return out
    }
}
