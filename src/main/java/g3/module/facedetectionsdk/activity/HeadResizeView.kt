/*
 * Resizes the head with one bulge warp centred on the detected face box. onCreateViewHead runs
 * detection once before showing the bitmap, and with no face render returns the source itself.
 */
package g3.module.facedetectionsdk.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.AttributeSet
import g3.module.facedetectionsdk.appinterface.HeadResizeListener
import g3.module.facedetectionsdk.facedetector.FaceDetectorAutoProcessor
import lib.mylibutils.ToolView
import lib.mylibutils.Warp

/** Head resize: the head round the face found is bulged bigger (slider right) or smaller (slider left). */
class HeadResizeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    private var size = 75
    private var head: RectF? = null

    init {
        addSlider(100, size) { size = it; refresh() }
    }

    fun onCreateViewHead(bitmap: Bitmap) {
        head = FaceDetectorAutoProcessor.detectFace(context, bitmap)?.let { RectF(it.boundingBox) }
        showBitmap(bitmap)
    }

    fun setHeadResizeListener(listener: HeadResizeListener) {
        onClose { listener.onClickClose() }
        onApply { listener.onClickApplyHeadResize(it) }
    }

    override fun render(src: Bitmap): Bitmap {
        val box = head ?: return src
        // Slider 50 means no change: 75 gives strength 0.5 and 25 gives -0.5, and the radius is
        // 80% of the box's longer side.
        return Warp.bulge(src, box.centerX(), box.centerY(), maxOf(box.width(), box.height()) * 0.8f, (size - 50) / 50f)
    }
}
