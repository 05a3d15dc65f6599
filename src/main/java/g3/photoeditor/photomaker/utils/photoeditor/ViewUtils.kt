/*
 * Scales dp by screen density: at density 2, 8 dp gives 16 px.
 */
package g3.photoeditor.photomaker.utils.photoeditor

import android.content.Context

object ViewUtils {
    @JvmStatic
    fun convertDpToPixel(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density
}
