package g3.photoeditor.photomaker.components.blur

import android.graphics.Bitmap

object BlurBitmap {
    /** A copy of [bitmap] shrunk [scale] times and box-blurred twice (horizontally, then vertically) with [radius]. */
    @JvmStatic
    fun blurBitmap(bitmap: Bitmap, scale: Int, radius: Int): Bitmap {
        val w = maxOf(bitmap.width / scale, 1)
        val h = maxOf(bitmap.height / scale, 1)
        val src = Bitmap.createScaledBitmap(bitmap, w, h, true)
        val pixels = IntArray(w * h)
        src.getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        box(pixels, tmp, w, h, radius, 1, w)
        box(tmp, pixels, h, w, radius, w, 1)
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Blurs [lines] lines of [length] pixels: pixel k of line l is at l * lineStep + k * step. */
    private fun box(src: IntArray, dst: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        val sums = IntArray(4)
        for (l in 0 until lines) {
            sums.fill(0)
            val base = l * lineStep
            fun add(k: Int, sign: Int) {
                val c = src[base + k.coerceIn(0, length - 1) * step]
                for (ch in 0..3) sums[ch] += sign * (c ushr (ch * 8) and 0xff)
            }
            for (k in -radius..radius) add(k, 1)
            val n = 2 * radius + 1
            for (k in 0 until length) {
                dst[base + k * step] = (0..3).fold(0) { acc, ch -> acc or (sums[ch] / n shl (ch * 8)) }
                add(k + radius + 1, 1)
                add(k - radius, -1)
            }
        }
    }
}
