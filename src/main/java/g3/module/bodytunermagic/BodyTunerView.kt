package g3.module.bodytunermagic

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import lib.mylibutils.ToolView
import lib.mylibutils.Warp
import kotlin.math.exp

/** Body tuner: the slider narrows (right of the middle) or widens (left) the waist, a band across the middle. */
class BodyTunerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    private var waist = 75

    init {
        addSlider(100, waist) { waist = it; refresh() }
    }

    fun setBitmap(bitmap: Bitmap?) = showBitmap(bitmap)

    fun setOnBodyListener(listener: BodyTunerListener) {
        onClose { listener.onCloseBodyTuner() }
        onApply { listener.onApplyBodyTuner(it) }
    }

    override fun render(src: Bitmap): Bitmap {
        val y0 = src.height * 0.55f
        val band = src.height * 0.15f
        return Warp.squeeze(src, src.width * 0.4f, (waist - 50) / 125f) { y -> exp(-((y - y0) / band).let { it * it }) }
    }
}
