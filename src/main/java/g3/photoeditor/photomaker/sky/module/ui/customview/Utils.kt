package g3.photoeditor.photomaker.sky.module.ui.customview

import android.graphics.Bitmap

object Utils {
    /** The size [bm] takes when fitted, keeping its proportions, inside [width] x [height]. */
    fun calScaleBm(bm: Bitmap, width: Int, height: Int): Pair<Float, Float> {
        val scale = minOf(width.toFloat() / bm.width, height.toFloat() / bm.height)
        return Pair(bm.width * scale, bm.height * scale)
    }
}
