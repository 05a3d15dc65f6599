package g3.photoeditor.photomaker.cartoonmagic

import android.graphics.Bitmap
import android.graphics.Color
import lib.mylibutils.ToolPixels

/**
 * Stands in for the trained cartoon model (an on-device network): each channel posterised to four levels, with the
 * photo's edges drawn black.
 */
object CartoonModel {
    fun run(src: Bitmap): Bitmap {
        val edges = ToolPixels.edges(src)
        val px = ToolPixels.pixels(src)
        val level = { v: Int -> v / 64 * 64 + 32 }
        for (i in px.indices) {
            val c = px[i]
            px[i] = if (edges[i] > 60) Color.BLACK
            else Color.argb(Color.alpha(c), level(Color.red(c)), level(Color.green(c)), level(Color.blue(c)))
        }
        return ToolPixels.fromPixels(src, px)
    }
}
