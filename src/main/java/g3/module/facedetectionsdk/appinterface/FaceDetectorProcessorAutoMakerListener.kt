package g3.module.facedetectionsdk.appinterface

import android.graphics.PointF
import java.util.ArrayList

/** The contours of the face found, in the coordinates of the detected bitmap. */
interface FaceDetectorProcessorAutoMakerListener {
    fun setPositionFace(
        listPointFace: ArrayList<PointF>,
        listPointEyeLeft: ArrayList<PointF>,
        listPointEyeRight: ArrayList<PointF>,
        listPointNoseBridge: ArrayList<PointF>,
        listPointLipTop: ArrayList<PointF>,
        listPointLipBottom: ArrayList<PointF>
    )
}
