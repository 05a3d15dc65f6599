/*
 * Crops a bitmap to a movable window kept in picture coordinates. Choosing a ratio or moving the
 * size slider recentres the window through place, and dragging on the preview shifts it without
 * leaving the picture; render cuts the window out with Bitmap.createBitmap. place and drag return
 * while source is null, so setPathImage must be called first.
 */
package g3.module.cropmagic.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import g3.module.cropmagic.ui.listener.ICropListener
import lib.mylibutils.ToolView
import kotlin.math.min

/**
 * Crop: the preview shows the crop window; dragging it moves the window over the picture. The ratios set its
 * shape (Free keeps the picture's), the slider its size. Apply hands on the cropped bitmap.
 */
open class CropMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    /**
     * 0 stands for Free and is read in place as the picture's own ratio.
     */
    private val ratios = listOf(0f, 1f, 4f / 3, 3f / 4, 16f / 9)
    private var ratio = 0f
    private var size = 80
    private val window = RectF()
    private var lastX = 0f
    private var lastY = 0f

    init {
        addChoices(listOf("Free", "1:1", "4:3", "3:4", "16:9")) { ratio = ratios[it]; place() }
        // Size is floored at 10 percent so the window never shrinks to nothing.
        addSlider(100, size) { size = it.coerceAtLeast(10); place() }
        preview.setOnTouchListener { _, e -> drag(e); true }
    }

    fun setPathImage(bitmap: Bitmap) {
        source = bitmap
        place()
    }

    fun setCropListener(listener: ICropListener) {
        onClose { listener.onClose() }
        onApply { listener.onApplyCrop(it) }
    }

    /** Centres a window of the chosen ratio and size on the picture. */
    private fun place() {
        val src = source ?: return
        val r = if (ratio == 0f) src.width.toFloat() / src.height else ratio
        // This is the widest window of ratio r that fits, scaled by size: a 1000x500 picture at
        // 1:1 and size 80 gives w = min(1000, 500)*0.8 = 400 and h = 400.
        val w = min(src.width.toFloat(), src.height * r) * size / 100
        val h = w / r
        window.set((src.width - w) / 2, (src.height - h) / 2, (src.width + w) / 2, (src.height + h) / 2)
        refresh()
    }

    private fun drag(e: MotionEvent) {
        val src = source ?: return
        if (e.action == MotionEvent.ACTION_MOVE) {
            // The scale converts a finger move from preview pixels to picture pixels, and the sign
            // is inverted so the content under the finger moves with it.
            val scale = min(preview.width / window.width(), preview.height / window.height())
            // Clamping keeps the window inside the picture.
            val dx = ((lastX - e.x) / scale).coerceIn(-window.left, src.width - window.right)
            val dy = ((lastY - e.y) / scale).coerceIn(-window.top, src.height - window.bottom)
            window.offset(dx, dy)
            refresh()
        }
        // The position is stored on every event, including down, so the first move is measured
        // from where the touch began.
        lastX = e.x
        lastY = e.y
    }

    /**
     * Width and height are clamped so float rounding never asks for pixels past the picture's
     * edge.
     */
    override fun render(src: Bitmap): Bitmap = Bitmap.createBitmap(
        src, window.left.toInt(), window.top.toInt(),
        window.width().toInt().coerceIn(1, src.width - window.left.toInt()),
        window.height().toInt().coerceIn(1, src.height - window.top.toInt())
    )
}
