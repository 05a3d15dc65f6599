package g3.photoeditor.photomaker.sky.module.ui.customview

import android.graphics.Bitmap
import g3.photoeditor.photomaker.components.blur.BlurBitmap

/** Reads and softens sky masks: the sky is where a mask is opaque. */
class MGSFindHorizon {
    /** True when at least [percent] % of the mask is sky. */
    fun isBitmapSky(mask: Bitmap, percent: Int): Boolean {
        val pixels = IntArray(mask.width * mask.height)
        mask.getPixels(pixels, 0, mask.width, 0, 0, mask.width, mask.height)
        return pixels.count { it ushr 24 > 127 } * 100 >= pixels.size * percent
    }

    /** A copy of [mask] blurred over [radius] pixels, so the sky's edge fades out. */
    fun feather(mask: Bitmap, radius: Int): Bitmap =
        if (radius > 0) BlurBitmap.blurBitmap(mask, 1, radius) else mask.copy(Bitmap.Config.ARGB_8888, false)
}
