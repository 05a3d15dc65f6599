package g3.module.facedetectionsdk.facedetector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import g3.module.facedetectionsdk.appinterface.CheckCutFaceIdListener
import g3.module.facedetectionsdk.appinterface.FaceDetectorProcessorAutoMakerListener
import g3.module.facedetectionsdk.graphic.GraphicOverlay
import g3.module.facedetectionsdk.process.PreferenceUtils
import g3.module.facedetectionsdk.process.VisionImageProcessor

/**
 * Finds the face for the auto maker. It detects on the bitmap given to [setBitmap] (the picture at the size the
 * deformation works at), marks the face on the overlay in the overlay's source size, and answers on the main
 * thread after the current task, so listeners set right after [processBitmap] still hear it.
 */
class FaceDetectorAutoProcessor(context: Context, options: FaceDetectorOptions) : VisionImageProcessor {
    private val detector = FaceDetection.getClient(options)
    private val main = Handler(context.mainLooper)
    private var mBitmap: Bitmap? = null
    private var mCheckCutFaceIdListener: CheckCutFaceIdListener? = null
    private var mFaceDetectorProcessorAutoMakerListener: FaceDetectorProcessorAutoMakerListener? = null

    fun setBitmap(bitmap: Bitmap) {
        mBitmap = bitmap
    }

    fun setCheckCutFaceIdListener(listener: CheckCutFaceIdListener) {
        mCheckCutFaceIdListener = listener
    }

    fun setFaceDetectorProcessorAutoMakerListener(listener: FaceDetectorProcessorAutoMakerListener) {
        mFaceDetectorProcessorAutoMakerListener = listener
    }

    override fun processBitmap(bitmap: Bitmap, graphicOverlay: GraphicOverlay) {
        val image = mBitmap ?: bitmap
        val face = detector.process(image).firstOrNull()
        main.post {
            if (face == null) {
                mCheckCutFaceIdListener?.setNotFace()
                return@post
            }
            val s = bitmap.width.toFloat() / image.width
            graphicOverlay.add(RectF(face.boundingBox).apply { left *= s; top *= s; right *= s; bottom *= s })
            mCheckCutFaceIdListener?.setSuccessFaceId()
            mFaceDetectorProcessorAutoMakerListener?.setPositionFace(
                points(face, FaceContour.FACE), points(face, FaceContour.LEFT_EYE),
                points(face, FaceContour.RIGHT_EYE), points(face, FaceContour.NOSE_BRIDGE),
                points(face, FaceContour.UPPER_LIP_TOP), points(face, FaceContour.LOWER_LIP_BOTTOM)
            )
        }
    }

    private fun points(face: Face, type: Int) = ArrayList(face.getContour(type)?.points ?: emptyList<PointF>())

    companion object {
        /** The first face in [bitmap] with its contours, or null: what the face tools work from. */
        fun detectFace(context: Context, bitmap: Bitmap): Face? =
            FaceDetection.getClient(PreferenceUtils.getFaceDetectorOptions(context)).process(bitmap).firstOrNull()
    }
}
