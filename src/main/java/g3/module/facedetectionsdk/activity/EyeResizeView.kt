/*
 * Enlarges the eyes by applying a bulge warp at each eye found by face detection. createView runs
 * detection once, reduces each eye contour to a centre and a width, then shows the bitmap. render
 * folds the bulges over the source, so the second eye is warped on the first one's result.
 */
package g3.module.facedetectionsdk.activity

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.google.mlkit.vision.face.FaceContour
import g3.module.facedetectionsdk.appinterface.EyeResizeListener
import g3.module.facedetectionsdk.facedetector.FaceDetectorAutoProcessor
import lib.mylibutils.ToolView
import lib.mylibutils.Warp

/** Eye resize: both eyes found on the face are enlarged by a bulge; the slider sets how much. */
class EyeResizeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    private var strength = 50
    /**
     * Each entry holds the mean x and y of the contour's points, plus the x distance from point 0
     * to point 8, used as the bulge width; the list is empty when no face or contour is found.
     */
    private var eyes = emptyList<FloatArray>()

    init {
        addSlider(100, strength) { strength = it; refresh() }
    }

    fun createView(bitmap: Bitmap?) {
        val face = bitmap?.let { FaceDetectorAutoProcessor.detectFace(context, it) }
        eyes = listOfNotNull(face?.getContour(FaceContour.LEFT_EYE), face?.getContour(FaceContour.RIGHT_EYE)).map { eye ->
            val p = eye.points
            floatArrayOf(p.map { it.x }.average().toFloat(), p.map { it.y }.average().toFloat(), p[8].x - p[0].x)
        }
        showBitmap(bitmap)
    }

    fun setOnEyeResizeListener(listener: EyeResizeListener) {
        onClose { listener.onClickClose() }
        onApply { listener.onClickApplyEyeResize(it) }
    }

    override fun render(src: Bitmap): Bitmap =
        eyes.fold(src) { bmp, (x, y, width) -> Warp.bulge(bmp, x, y, width, strength / 100f) }
}
