package lib.mylibutils

import android.graphics.Bitmap
import android.graphics.PointF
import kotlin.math.hypot

/** Pixel warps for the shape tools: each returns a new bitmap of the same size. */
object Warp {

    /** Pixel (x, y) of the result is taken from [src] at the point [from] writes (nearest pixel, clamped). */
    fun remap(src: Bitmap, from: (x: Float, y: Float, out: PointF) -> Unit): Bitmap {
        val w = src.width
        val h = src.height
        val pixels = IntArray(w * h).also { src.getPixels(it, 0, w, 0, 0, w, h) }
        val result = IntArray(w * h)
        val p = PointF()
        for (y in 0 until h) for (x in 0 until w) {
            from(x.toFloat(), y.toFloat(), p)
            result[y * w + x] = pixels[p.y.toInt().coerceIn(0, h - 1) * w + p.x.toInt().coerceIn(0, w - 1)]
        }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(result, 0, w, 0, 0, w, h) }
    }

    /** Enlarges what lies within [radius] of ([cx], [cy]); [strength] 1 doubles the centre, below 0 shrinks it. */
    fun bulge(src: Bitmap, cx: Float, cy: Float, radius: Float, strength: Float): Bitmap = remap(src) { x, y, p ->
        val d = hypot(x - cx, y - cy)
        val f = if (d >= radius) 1f else 1f - strength * 0.5f * (1 - d / radius) * (1 - d / radius)
        p.set(cx + (x - cx) * f, cy + (y - cy) * f)
    }

    /**
     * Draws the columns within [halfWidth] of the centre line towards it ([amount] up to 0.4 narrows, below 0
     * widens), weighted per row by [rowWeight] (0..1).
     */
    fun squeeze(src: Bitmap, halfWidth: Float, amount: Float, rowWeight: (Float) -> Float): Bitmap {
        val cx = src.width / 2f
        return remap(src) { x, y, p ->
            val t = (x - cx) / halfWidth
            val k = if (t * t >= 1f) 0f else amount * rowWeight(y) * (1 - t * t)
            p.set(cx + (x - cx) * (1 + k), y)
        }
    }
}
