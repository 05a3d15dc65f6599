package g3.photoeditor.photomaker.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The photo frame drawn over the photo in frame mode. */
class FrameView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /** The height the frame may take: this view's laid-out height (0 before layout). */
    fun getHeightFrameView() = height
}
