package g3.module.facedetectionsdk.process

import android.content.Context
import com.google.mlkit.vision.face.FaceDetectorOptions

object PreferenceUtils {
    /** The face tools need every contour (oval, eyes, nose, lips). */
    @Suppress("UNUSED_PARAMETER")
    fun getFaceDetectorOptions(context: Context): FaceDetectorOptions =
        FaceDetectorOptions.Builder().setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL).build()
}
