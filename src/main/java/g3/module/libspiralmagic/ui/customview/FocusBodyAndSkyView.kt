/*
 * setBitmapOrigin stretches the mask to the photo's size and hands a mutable copy to showBitmap.
 * Touches on the preview go to stroke, which draws straight into source and refreshes. render lays
 * that edited bitmap over the photo, which is drawn at alpha 80 of 255. Strokes do nothing until
 * both source and origin exist.
 */
package g3.module.libspiralmagic.ui.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import g3.module.libspiralmagic.appinterface.OnListenerApplySpiralFocus
import lib.mylibutils.ToolView

/**
 * Refines a cut-out of a photo by hand: Brush brings the photo back under the finger, Erase clears it. The photo is
 * shown dimmed behind the cut-out. Apply reports the edited cut-out, cancel the one it was given, each with [key].
 */
class FocusBodyAndSkyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {
    var key: String = ""
    private var origin: Bitmap? = null
    private var given: Bitmap? = null
    private var erase = false
    private var size = 40

    init {
        addChoices(listOf("Brush", "Erase")) { erase = it == 1 }
        // The slider value becomes the brush radius in picture pixels, floored at 1.
        addSlider(100, size) { size = maxOf(1, it) }
        preview.setOnTouchListener { _, event -> stroke(event) }
    }

    fun setBitmapOrigin(bitmapOrigin: Bitmap, bitmapMask: Bitmap) {
        origin = bitmapOrigin
        given = bitmapMask
        // The copy is mutable, which stroke needs because it draws into source with a Canvas.
        showBitmap(Bitmap.createScaledBitmap(bitmapMask, bitmapOrigin.width, bitmapOrigin.height, true)
            .copy(Bitmap.Config.ARGB_8888, true))
    }

    fun setListener(listener: OnListenerApplySpiralFocus) {
        onClose { listener.onClickCancel(given, key) }
        // Cancel reports the untouched mask; apply reports source, which holds every stroke.
        onApply { listener.onClickApply(source, key) }
    }

    override fun render(src: Bitmap): Bitmap {
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        origin?.let { canvas.drawBitmap(it, 0f, 0f, Paint().apply { alpha = 80 }) }
        canvas.drawBitmap(src, 0f, 0f, null)
        return out
    }

    private fun stroke(event: MotionEvent): Boolean {
        val mask = source ?: return false
        val photo = origin ?: return false
        val point = toPicture(event.x, event.y)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // CLEAR makes the circle transparent. The clamped shader paints the photo's pixels at the
        // same positions, restoring them.
        if (erase) paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        else paint.shader = BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Both modes assume the mask and the photo share one pixel grid, which the scaling in
        // setBitmapOrigin sets up.
        Canvas(mask).drawCircle(point[0], point[1], size.toFloat(), paint)
        refresh()
        return true
    }
}
