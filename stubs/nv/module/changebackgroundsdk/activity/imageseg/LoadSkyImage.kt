package nv.module.changebackgroundsdk.activity.imageseg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler

/**
 * Stands in for the sky-segmentation SDK (a trained model): in each column the sky is the run of
 * bright or blue pixels from the top. The mask (opaque white on sky, transparent elsewhere, the
 * photo's size) is computed off the main thread, sampling every step-th pixel, and reported on it
 * with the photo.
 */
class LoadSkyImage(private val context: Context, private val onSky: (Bitmap, Bitmap) -> Unit) {
    fun loadImage(bitmap: Bitmap, step: Int) {
        val handler = Handler(context.mainLooper)
        Thread {
            val w = bitmap.width
            val h = bitmap.height
            val s = step.coerceAtLeast(1)
            val mask = IntArray(w * h)
            for (x0 in 0 until w step s) {
                var skyEnd = 0
                while (skyEnd < h && isSky(bitmap.getPixel(x0, skyEnd))) skyEnd += s
                for (y in 0 until minOf(skyEnd, h)) for (x in x0 until minOf(x0 + s, w)) {
                    mask[y * w + x] = Color.WHITE
                }
            }
            val sky = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            sky.setPixels(mask, 0, w, 0, 0, w, h)
            handler.post { onSky(sky, bitmap) }
        }.start()
    }

    private fun isSky(pixel: Int): Boolean {
        val r = Color.red(pixel)
        val g = Color.green(pixel)
        val b = Color.blue(pixel)
        return (b > 120 && b >= r && b >= g) || (r > 200 && g > 200 && b > 200)
    }
}
