package g3.module.filtermodule.ui.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.util.AttributeSet
import android.widget.LinearLayout
import g3.module.filtermodule.appinterface.OnListenerAdjustView
import lib.mylibutils.ToolPixels
import lib.mylibutils.ToolView

/** Brightness, contrast and saturation, one slider each from top to bottom (0..200, 100 leaves the photo as it is). */
class AdjustCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    private val values = intArrayOf(100, 100, 100)

    init {
        controls.orientation = LinearLayout.VERTICAL
        values.indices.forEach { i -> addSlider(200, 100) { values[i] = it; refresh() } }
    }

    fun setBitmapOrigin(bitmap: Bitmap) = showBitmap(bitmap)

    fun setOnListenerAdjust(listener: OnListenerAdjustView) {
        onClose { listener.onClickCancel() }
        onApply { listener.onClickApply(it) }
    }

    override fun render(src: Bitmap): Bitmap {
        val brightness = (values[0] - 100) * 1.28f
        val contrast = values[1] / 100f
        val shift = brightness + 128 * (1 - contrast)
        val m = ColorMatrix().apply { setSaturation(values[2] / 100f) }
        m.postConcat(ColorMatrix(floatArrayOf(
            contrast, 0f, 0f, 0f, shift,
            0f, contrast, 0f, 0f, shift,
            0f, 0f, contrast, 0f, shift,
            0f, 0f, 0f, 1f, 0f)))
        return ToolPixels.matrix(src, m)
    }
}
