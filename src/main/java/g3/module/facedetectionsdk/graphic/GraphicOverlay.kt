/*
 * Keeps face boxes in source-image coordinates and maps them onto the view when drawing.
 * setImageSourceInfo must supply the image size first, and until then nothing is drawn. Boxes
 * accumulate until clear is called.
 */
package g3.module.facedetectionsdk.graphic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/** Draws the faces found over the picture, mapped from the source image's size onto this view (fit centre). */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val faces = ArrayList<RectF>()
    private var imageWidth = 0
    private var imageHeight = 0
    private var flipped = false
    private val paint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.GREEN }

    fun setImageSourceInfo(width: Int, height: Int, isFlipped: Boolean) {
        imageWidth = width
        imageHeight = height
        flipped = isFlipped
        invalidate()
    }

    /** Adds a face box given in source image coordinates. */
    fun add(box: RectF) {
        faces.add(box)
        invalidate()
    }

    fun clear() {
        faces.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (imageWidth <= 0 || imageHeight <= 0) return
        // Fit-centre scale: a 1000x500 image in a 500x500 view gives s = 0.5 and a top offset of
        // (500-250)/2 = 125.
        val s = min(width.toFloat() / imageWidth, height.toFloat() / imageHeight)
        canvas.translate((width - imageWidth * s) / 2, (height - imageHeight * s) / 2)
        canvas.scale(s, s)
        // Flipped sources are mirrored around the image's vertical centre line.
        if (flipped) canvas.scale(-1f, 1f, imageWidth / 2f, 0f)
        faces.forEach { canvas.drawRect(it, paint) }
    }
}
