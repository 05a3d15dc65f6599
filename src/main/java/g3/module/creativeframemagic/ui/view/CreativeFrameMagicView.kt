/*
 * Composites a photo inside an oval opening beneath a frame image picked from the creative-frame
 * catalogue. setData loads the catalogue entries whose "cate" matches and selects one by index,
 * and the picked item is drawn over the photo in render. setBitmapOrigin and setBitmapPeopleView
 * both pass their bitmap to showBitmap.
 */
package g3.module.creativeframemagic.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import g3.module.creativeframemagic.ui.utils.ConstantCreativeFrame
import lib.mylibutils.CatalogueToolView

/** A creative frame from its catalogue with the "people" photo shown through the frame's oval opening. */
class CreativeFrameMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CatalogueToolView(context, attrs) {

    interface CreativeFrameListener {
        fun onPickImage()
        fun onCloseView()
        fun onApplyFrame(bitmap: Bitmap)
        fun onShowDialogUnlock()
    }

    /**
     * Calls onBack straight away; nothing is reset here.
     */
    fun backMagic(onBack: () -> Unit) = onBack()

    fun setBitmapOrigin(bitmap: Bitmap) = showBitmap(bitmap)

    fun setBitmapPeopleView(bitmap: Bitmap) = showBitmap(bitmap)

    /** Lists the frames of [cate] and picks the [index]th. */
    fun setData(index: Int, cate: String) =
        loadCatalogue(ConstantCreativeFrame.baseUrl + ConstantCreativeFrame.param, index - 1) { it.optString("cate") == cate }

    fun setCreativeFrameListener(listener: CreativeFrameListener) {
        onClose { listener.onCloseView() }
        onApply { listener.onApplyFrame(it) }
        onLocked = { listener.onShowDialogUnlock() }
        // Adds a Photo action that asks the listener to pick a new image.
        addAction("Photo") { listener.onPickImage() }
    }

    override fun render(src: Bitmap): Bitmap {
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        // White fills everything outside the oval before the frame goes on.
        canvas.drawColor(Color.WHITE)
        val w = src.width.toFloat()
        val h = src.height.toFloat()
        canvas.save()
        // The oval spans the middle 70% in each direction: a 1000x800 photo is clipped to
        // (150,120)-(850,680).
        canvas.clipPath(Path().apply { addOval(w * 0.15f, h * 0.15f, w * 0.85f, h * 0.85f, Path.Direction.CW) })
        canvas.drawBitmap(src, 0f, 0f, null)
        canvas.restore()
        // The frame is stretched to the photo's full size, whatever its own proportions.
        item?.let { canvas.drawBitmap(it, null, Rect(0, 0, src.width, src.height), null) }
        return out
    }
}
