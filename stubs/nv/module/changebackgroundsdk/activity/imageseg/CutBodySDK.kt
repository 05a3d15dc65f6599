package nv.module.changebackgroundsdk.activity.imageseg

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler

/**
 * Stands in for the body-segmentation SDK (a trained model): the body is the centred ellipse
 * (60% of the width, 80% of the height). The photo cut out to it, transparent elsewhere, is
 * computed off the main thread and reported on it.
 */
class CutBodySDK(private val context: Context, private val onBody: (Bitmap) -> Unit) {
    fun onCreate(bitmap: Bitmap) {
        val handler = Handler(context.mainLooper)
        Thread {
            val w = bitmap.width
            val h = bitmap.height
            val pixels = IntArray(w * h)
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
            val rx = w * 0.3f
            val ry = h * 0.4f
            for (y in 0 until h) for (x in 0 until w) {
                val dx = (x + 0.5f - w / 2f) / rx
                val dy = (y + 0.5f - h / 2f) / ry
                if (dx * dx + dy * dy > 1f) pixels[y * w + x] = 0
            }
            val body = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            body.setPixels(pixels, 0, w, 0, 0, w, h)
            handler.post { onBody(body) }
        }.start()
    }
}
