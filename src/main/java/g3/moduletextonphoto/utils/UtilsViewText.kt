/*
 * Helpers for the text tools: one posts the intro-touched event on the default EventBus, and the
 * other builds a row of colour swatches.
 */
package g3.moduletextonphoto.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import g3.moduletextonphoto.event.TouchIntro
import org.greenrobot.eventbus.EventBus

object UtilsViewText {
    private val colors = intArrayOf(Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA)

    /** Tells the screens that the text intro was touched. */
    @JvmStatic
    fun pushStatus() = EventBus.getDefault().post(TouchIntro())

    /** A row of colour swatches; [onPick] gets the tapped colour. */
    internal fun colorBar(context: Context, onPick: (Int) -> Unit) = HorizontalScrollView(context).apply {
        // Each swatch is a square a tenth of the screen width across, so 108 px on a 1080 px wide
        // screen, with 8 px margins.
        val size = resources.displayMetrics.widthPixels / 10
        addView(LinearLayout(context).apply {
            // Swatches follow the order of colors, and each click passes that swatch's own colour.
            colors.forEach { c ->
                addView(View(context).apply {
                    setBackgroundColor(c)
                    setOnClickListener { onPick(c) }
                }, LinearLayout.LayoutParams(size, size).apply { setMargins(8, 8, 8, 8) })
            }
        })
    }
}
