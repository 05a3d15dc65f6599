/*
 * Frames a photo: setBitmapOrigin shrinks the photo to the frame area and hands it to showBitmap,
 * and setUrlFrame loads the frame catalogue. render paints the photo on white, inset by an eighth
 * of its shorter side, with item, when set, stretched over the whole picture. setListener sends
 * close, apply and lock events to one OnListenerFrameView.
 */
package g3.module.libframemagic.ui.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import g3.module.libframemagic.appinterface.OnListenerFrameView
import lib.mylibutils.CatalogueToolView

/** The photo drawn inside a frame from the frame catalogue. */
class FrameCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CatalogueToolView(context, attrs) {

    fun setUrlFrame(baseUrl: String, urlFrame: String) = loadCatalogue(baseUrl + urlFrame)

    /** The photo, shrunk to fit the frame area of [width] x [height] when it is larger. */
    fun setBitmapOrigin(bitmap: Bitmap, width: Int, height: Int) {
        // The cap at 1 means small photos are never enlarged; e.g. a 2000x1000 photo in a
        // 1000x1000 area gives min(1, 0.5, 1) = 0.5, so 1000x500.
        val scale = minOf(1f, width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        // maxOf(1, …) keeps each side at least one pixel, because createScaledBitmap rejects zero
        // sizes.
        showBitmap(Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true))
    }

    fun setListener(listener: OnListenerFrameView) {
        onClose { listener.onClickCancel() }
        onApply { listener.onClickApply(it) }
        onLocked = { listener.onShowDialogLock() }
    }

    override fun render(src: Bitmap): Bitmap {
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawColor(Color.WHITE)
        val inset = minOf(src.width, src.height) / 8
        canvas.drawBitmap(src, null, Rect(inset, inset, src.width - inset, src.height - inset), null)
        item?.let { canvas.drawBitmap(it, null, Rect(0, 0, src.width, src.height), null) }
        return out
    }
}
