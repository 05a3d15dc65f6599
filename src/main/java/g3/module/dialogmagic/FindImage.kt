package g3.module.dialogmagic

import android.graphics.Bitmap
import android.graphics.Color

class FindImage {
    /** Whether the bitmap has any fully transparent pixel, checking every [step]-th pixel in both directions. */
    fun isBitmapTransparent(bitmap: Bitmap, step: Int): Boolean {
        if (!bitmap.hasAlpha()) return false
        val row = IntArray(bitmap.width)
        for (y in 0 until bitmap.height step step) {
            bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
            for (x in row.indices step step) if (Color.alpha(row[x]) == 0) return true
        }
        return false
    }
}
