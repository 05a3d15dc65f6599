/*
 * Blends a blurred copy over the photo: setBitmap blurs once, the slider sets the strength, and
 * render mixes the two.
 */
package com.xinlan.imageeditlibrary.editimage.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import lib.mylibutils.ToolPixels
import lib.mylibutils.ToolView

/** Skin smoothing: a blurred copy of the photo laid over it, as strongly as the slider says (0..100). */
class SkinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ToolView(context, attrs) {

    interface SkinBeautyListener {
        fun onCloseSkin()
        fun onApplySkin(bitmap: Bitmap)
    }

    private var amount = 50
    private var blurred: Bitmap? = null

    init {
        addSlider(100, amount) { amount = it; refresh() }
    }

    fun setBitmap(bitmap: Bitmap?) {
        // The photo is blurred once per photo, not on each slider move; a null photo clears the
        // blurred copy.
        blurred = bitmap?.let { ToolPixels.blur(it, it.width, it.height, 8) }
        showBitmap(bitmap)
    }

    fun setSkinBeautyListen(listener: SkinBeautyListener) {
        onClose { listener.onCloseSkin() }
        onApply { listener.onApplySkin(it) }
    }

    override fun render(src: Bitmap): Bitmap {
        val out = src.copy(Bitmap.Config.ARGB_8888, true)
        // The slider's 0..100 becomes alpha 0..255 through integer division, so 50 gives 12750 /
        // 100 = 127, about half. With no blurred copy the output is the plain copy.
        blurred?.let { Canvas(out).drawBitmap(it, 0f, 0f, Paint().apply { alpha = amount * 255 / 100 }) }
        return out
    }
}
