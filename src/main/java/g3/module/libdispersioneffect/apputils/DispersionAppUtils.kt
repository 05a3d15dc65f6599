package g3.module.libdispersioneffect.apputils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import lib.mylibutils.ToolPixels

class DispersionAppUtils {

    fun dpToPx(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density

    /**
     * The [photo] with its cut-out [body] smeared away and drawn again in square fragments: where [mask] is opaque
     * the fragments fly off to the right, elsewhere they stay in place.
     */
    fun disperse(photo: Bitmap, body: Bitmap, mask: Bitmap): Bitmap {
        val w = photo.width
        val h = photo.height
        val person = Bitmap.createScaledBitmap(body, w, h, true)
        val holes = Bitmap.createScaledBitmap(mask, w, h, true)
        val smear = ToolPixels.blur(photo, w, h).copy(Bitmap.Config.ARGB_8888, true)
        Canvas(smear).drawBitmap(person, 0f, 0f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) })
        val out = photo.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        canvas.drawBitmap(smear, 0f, 0f, null)
        val s = maxOf(2, minOf(w, h) / 24)
        for (i in 0 until (w + s - 1) / s) for (j in 0 until (h + s - 1) / s) {
            val cell = Rect(i * s, j * s, minOf(w, i * s + s), minOf(h, j * s + s))
            val away = holes.getPixel(cell.centerX(), cell.centerY()) ushr 24 > 127
            val to = Rect(cell)
            if (away) to.offset(s * (1 + (i * 7 + j * 3) % 5), s * ((i * 5 + j * 11) % 3 - 1))
            canvas.drawBitmap(person, cell, to, null)
        }
        return out
    }
}
