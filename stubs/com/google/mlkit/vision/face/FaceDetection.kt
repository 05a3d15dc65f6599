/*
 * Stands in for ML Kit face detection (com.google.mlkit:face-detection, a trained model, not served here).
 * Deterministic answer: a picture whose middle third is all one colour has no face; otherwise the face box is the
 * middle third, with its contours (oval, eyes, nose bridge, lips) laid out at fixed places in that box. Detection
 * takes the Bitmap and answers at once (ML Kit takes an InputImage and answers through a Task).
 */
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class FaceDetectorOptions private constructor(val contourMode: Int) {
    class Builder {
        private var contourMode = CONTOUR_MODE_NONE
        fun setContourMode(mode: Int) = apply { contourMode = mode }
        fun build() = FaceDetectorOptions(contourMode)
    }

    companion object {
        const val CONTOUR_MODE_NONE = 1
        const val CONTOUR_MODE_ALL = 2
    }
}

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions) = FaceDetector(options)
}

class FaceDetector internal constructor(private val options: FaceDetectorOptions) {
    fun process(bitmap: Bitmap): List<Face> {
        val box = Rect(bitmap.width / 3, bitmap.height / 3, bitmap.width * 2 / 3, bitmap.height * 2 / 3)
        if (box.isEmpty) return emptyList()
        val pixels = IntArray(box.width() * box.height())
        bitmap.getPixels(pixels, 0, box.width(), box.left, box.top, box.width(), box.height())
        if (pixels.all { it == pixels[0] }) return emptyList()
        return listOf(Face(box, options.contourMode == FaceDetectorOptions.CONTOUR_MODE_ALL))
    }
}

class Face internal constructor(val boundingBox: Rect, private val withContours: Boolean) {
    /** Null unless the options ask for contours, as in ML Kit. */
    fun getContour(type: Int): FaceContour? {
        if (!withContours) return null
        val l = boundingBox.left.toFloat()
        val t = boundingBox.top.toFloat()
        val w = boundingBox.width().toFloat()
        val h = boundingBox.height().toFloat()
        return FaceContour(when (type) {
            FaceContour.FACE -> oval(l + w / 2, t + h / 2, w / 2, h / 2, 36, -PI / 2)
            FaceContour.LEFT_EYE -> oval(l + w * 0.3f, t + h * 0.4f, w * 0.1f, h * 0.05f, 16, PI)
            FaceContour.RIGHT_EYE -> oval(l + w * 0.7f, t + h * 0.4f, w * 0.1f, h * 0.05f, 16, PI)
            FaceContour.NOSE_BRIDGE -> listOf(PointF(l + w / 2, t + h * 0.4f), PointF(l + w / 2, t + h * 0.62f))
            FaceContour.UPPER_LIP_TOP -> (0..10).map { PointF(l + w * (0.3f + 0.04f * it), t + h * (0.75f - 0.03f * sin(PI * it / 10).toFloat())) }
            FaceContour.LOWER_LIP_BOTTOM -> (0..8).map { PointF(l + w * (0.7f - 0.05f * it), t + h * (0.82f + 0.03f * sin(PI * it / 8).toFloat())) }
            else -> emptyList()
        })
    }

    /** [n] points clockwise round an ellipse, the first at angle [start] (screen coordinates, y down). */
    private fun oval(cx: Float, cy: Float, rx: Float, ry: Float, n: Int, start: Double) = (0 until n).map {
        val a = start + 2 * PI * it / n
        PointF(cx + rx * cos(a).toFloat(), cy + ry * sin(a).toFloat())
    }
}

class FaceContour internal constructor(val points: List<PointF>) {
    companion object {
        const val FACE = 1
        const val LEFT_EYE = 6
        const val RIGHT_EYE = 7
        const val UPPER_LIP_TOP = 8
        const val LOWER_LIP_BOTTOM = 11
        const val NOSE_BRIDGE = 12
    }
}
