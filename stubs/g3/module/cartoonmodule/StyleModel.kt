package g3.module.cartoonmodule

import android.graphics.Bitmap
import android.graphics.Color
import lib.mylibutils.ToolPixels

/**
 * Stands in for the trained style-transfer model and its styles: each style is a palette, and the photo is redrawn
 * by mapping every pixel's brightness onto that palette's colours, dark to light.
 */
object StyleModel {
    private val styles = linkedMapOf(
        "Sunset" to intArrayOf(0x2B1055, 0xD53369, 0xF8B500, 0xFFF3C4),
        "Ocean" to intArrayOf(0x031B34, 0x0E6BA8, 0x3FC1C9, 0xE0FBFC),
        "Forest" to intArrayOf(0x1B2A1B, 0x2D6A4F, 0x95D5B2, 0xF1FAEE),
    )
    val names = styles.keys.toList()

    fun run(src: Bitmap, style: Int): Bitmap {
        val palette = styles.values.elementAt(style)
        val px = ToolPixels.pixels(src)
        for (i in px.indices) {
            val t = ToolPixels.luminance(px[i]) * (palette.size - 1) / 255f
            val k = t.toInt().coerceAtMost(palette.size - 2)
            val f = t - k
            val a = palette[k]
            val b = palette[k + 1]
            val mix = { s: Int -> ((a shr s and 255) * (1 - f) + (b shr s and 255) * f).toInt() }
            px[i] = Color.argb(Color.alpha(px[i]), mix(16), mix(8), mix(0))
        }
        return ToolPixels.fromPixels(src, px)
    }
}
