package lib.mylibutils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import kotlin.math.abs
import kotlin.math.min

/** Pixel work the colour and style tools share. Each function returns a new bitmap or array. */
object ToolPixels {

    fun matrix(src: Bitmap, matrix: ColorMatrix): Bitmap = blank(src).also {
        Canvas(it).drawBitmap(src, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
    }

    /** A soft blur of [src] at [w] x [h]: shrunk [factor] times and stretched back with filtering. */
    fun blur(src: Bitmap, w: Int, h: Int, factor: Int = 24): Bitmap =
        Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(src, maxOf(1, w / factor), maxOf(1, h / factor), true), w, h, true)

    fun grey(src: Bitmap) = matrix(src, ColorMatrix().apply { setSaturation(0f) })

    fun blank(src: Bitmap): Bitmap = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)

    fun pixels(src: Bitmap) = IntArray(src.width * src.height).also { src.getPixels(it, 0, src.width, 0, 0, src.width, src.height) }

    fun fromPixels(src: Bitmap, px: IntArray): Bitmap = blank(src).also { it.setPixels(px, 0, src.width, 0, 0, src.width, src.height) }

    fun luminance(c: Int) = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100

    /** Edge strength 0..255 of each pixel: a Sobel filter on the luminance. */
    fun edges(src: Bitmap): IntArray {
        val w = src.width
        val lum = pixels(src).map(::luminance)
        val e = IntArray(lum.size)
        for (y in 1 until src.height - 1) for (x in 1 until w - 1) {
            val i = y * w + x
            val gx = lum[i - w + 1] + 2 * lum[i + 1] + lum[i + w + 1] - lum[i - w - 1] - 2 * lum[i - 1] - lum[i + w - 1]
            val gy = lum[i + w - 1] + 2 * lum[i + w] + lum[i + w + 1] - lum[i - w - 1] - 2 * lum[i - w] - lum[i - w + 1]
            e[i] = min(255, (abs(gx) + abs(gy)) / 2)
        }
        return e
    }
}
