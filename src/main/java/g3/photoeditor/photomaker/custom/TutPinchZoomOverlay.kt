package g3.photoeditor.photomaker.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import mylibsutil.util.SharePrefUtils

/** The pinch-to-zoom hint over the photo; once dismissed (a tap or hideAndCache) it is not shown again. */
class TutPinchZoomOverlay(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        setOnClickListener { hideAndCache() }
    }

    fun show() {
        if (SharePrefUtils.getInt(KEY_SEEN, 0) == 0) visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun hideAndCache() {
        hide()
        SharePrefUtils.putInt(KEY_SEEN, 1)
    }

    private companion object {
        const val KEY_SEEN = "TUT_PINCH_ZOOM_SEEN"
    }
}
