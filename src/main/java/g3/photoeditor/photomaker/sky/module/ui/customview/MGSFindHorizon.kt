package g3.photoeditor.photomaker.sky.module.ui.customview

import android.graphics.Bitmap

/** Reads and softens sky masks: the sky is where a mask is opaque. */
class MGSFindHorizon {
    /** True when at least [percent] % of the mask is sky. */
    fun isBitmapSky(mask: Bitmap, percent: Int): Boolean {
        val pixels = IntArray(mask.width * mask.height)
        mask.getPixels(pixels, 0, mask.width, 0, 0, mask.width, mask.height)
        return pixels.count { it ushr 24 > 127 } * 100 >= pixels.size * percent
    }

    /** A copy of [mask] whose alpha is blurred over [radius] pixels, so the sky's edge fades out. */
    fun feather(mask: Bitmap, radius: Int): Bitmap {
        val w = mask.width
        val h = mask.height
        val pixels = IntArray(w * h)
        mask.getPixels(pixels, 0, w, 0, 0, w, h)
        val alpha = IntArray(w * h) { pixels[it] ushr 24 }
        if (radius > 0) {
            blur(alpha, w, h, 1, w, radius)
            blur(alpha, h, w, w, 1, radius)
        }
        for (i in pixels.indices) pixels[i] = (alpha[i] shl 24) or (pixels[i] and 0xFFFFFF)
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Box blur of [lines] lines of [len] values, [step] apart inside a line and [lineStep] apart between lines. */
    private fun blur(a: IntArray, len: Int, lines: Int, step: Int, lineStep: Int, r: Int) {
        val line = IntArray(len)
        for (l in 0 until lines) {
            val base = l * lineStep
            for (i in 0 until len) line[i] = a[base + i * step]
            var sum = 0
            for (i in -r..r) sum += line[i.coerceIn(0, len - 1)]
            for (i in 0 until len) {
                a[base + i * step] = sum / (2 * r + 1)
                sum += line[(i + r + 1).coerceAtMost(len - 1)] - line[(i - r).coerceAtLeast(0)]
            }
        }
    }
}
