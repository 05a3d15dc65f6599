/*
 * Sizes itself to a stored width-to-height ratio within the space offered; setRatio stores the
 * ratio and asks for a new layout.
 */
package g3.photoeditor.photomaker.libautomaker.customView

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.min

/** Shows the picked result at the picture's aspect ratio, as large as fits. */
class ViewTopAutoMaker(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    private var ratio = 0f

    init {
        scaleType = ScaleType.FIT_XY
    }

    fun setRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    fun setBitmapOrigin(bitmap: Bitmap) = setImageBitmap(bitmap)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A ratio of 0 or less keeps the normal measurement.
        if (ratio <= 0f) return
        // For 1080 x 1200 offered and a ratio of 1.5, width is min(1080, 1800) = 1080 and height
        // is 720.
        val w = min(MeasureSpec.getSize(widthMeasureSpec).toFloat(), MeasureSpec.getSize(heightMeasureSpec) * ratio)
        setMeasuredDimension(w.toInt(), (w / ratio).toInt())
    }
}
