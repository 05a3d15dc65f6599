/*
 * Stores the largest box and the photo's width-to-height ratio. Each time either one changes, it
 * computes the biggest size at that ratio that fits the box, reports it to the callback and
 * requests a layout. Nothing is reported until the box and the ratio are both positive.
 */
package g3.photoeditor.photomaker.magic.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The editor's photo: fitted inside the sizes it is given at the photo's ratio; the drawn size goes to the callback. */
class DrawImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    interface ScaleImageListener {
        fun updateSize(width: Int, height: Int)
    }

    private var maxWidth = 0
    private var maxHeight = 0
    private var ratio = 0f
    private var callback: ScaleImageListener? = null

    fun setCallback(listener: ScaleImageListener) {
        callback = listener
    }

    fun setSizeViews(width: Int, height: Int) {
        maxWidth = width
        maxHeight = height
        fit()
    }

    fun setRatio(ratio: Float) {
        this.ratio = ratio
        fit()
    }

    private fun fit() {
        if (maxWidth <= 0 || maxHeight <= 0 || ratio <= 0f) return
        // For a 1080 x 1200 box and ratio 1.5: width = min(1080, 1800) = 1080, and height = 1080 /
        // 1.5 = 720.
        val width = minOf(maxWidth, (maxHeight * ratio).toInt())
        callback?.updateSize(width, (width / ratio).toInt())
        requestLayout()
    }
}
