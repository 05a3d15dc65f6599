package g3.module.slimmagic

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import lib.mylibutils.ToolView
import lib.mylibutils.Warp

/** Slim: the slider draws the body (the middle of the picture) in from both sides, head to foot. */
class SlimMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    interface SlimListener {
        fun onCloseTone()
        fun onApplyTone(bitmap: Bitmap)
    }

    private var slim = 50

    init {
        addSlider(100, slim) { slim = it; refresh() }
    }

    fun setBitmap(bitmap: Bitmap) = showBitmap(bitmap)

    fun setSlimListener(listener: SlimListener) {
        onClose { listener.onCloseTone() }
        onApply { listener.onApplyTone(it) }
    }

    override fun render(src: Bitmap): Bitmap = Warp.squeeze(src, src.width * 0.35f, slim / 250f) { 1f }
}
