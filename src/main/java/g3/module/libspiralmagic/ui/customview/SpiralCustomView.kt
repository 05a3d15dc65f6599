/*
 * setUrlSpiral stores the cut-out, shows the photo and loads the spiral list into choices. Row 0
 * is Focus and row i maps to spirals[i - 1]. pick checks the lock, then loads the back and front
 * images and refreshes. render draws the back spiral, then the body, then the front spiral, sizing
 * both spirals by around. Lock state combines the spiral's lock, unlocked and InApp.isVip.
 */
package g3.module.libspiralmagic.ui.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import g3.module.libspiralmagic.appinterface.OnListenerSpiral
import g3.photoeditor.photomaker.magic.vip.InApp
import lib.mylibutils.RemoteUrl
import lib.mylibutils.ToolView
import org.json.JSONObject

/**
 * Lays a spiral from the spiral catalogue around the cut-out body: its back half behind the body, its front half in
 * front. The first choice, Focus, hands the cut-out to the focus editor.
 */
class SpiralCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {
    /**
     * back and front are image URLs; lock marks a spiral that needs unlocking.
     */
    private class Spiral(val name: String, val back: String, val front: String, val lock: Boolean)

    private var baseUrl = ""
    private var spirals = listOf<Spiral>()
    private var cut: Bitmap? = null
    private var back: Bitmap? = null
    private var front: Bitmap? = null
    private var unlocked = false
    private var listener: OnListenerSpiral? = null

    fun getBaseUrl() = baseUrl

    fun setListener(listener: OnListenerSpiral) {
        this.listener = listener
        onClose { listener.onClickCancel() }
        onApply { listener.onClickApply(it) }
    }

    fun setUrlSpiral(baseUrl: String, urlSpiral: String, bitmapCut: Bitmap, bitmapOrigin: Bitmap) {
        this.baseUrl = baseUrl
        cut = bitmapCut
        showBitmap(bitmapOrigin)
        RemoteUrl.loadText(baseUrl + urlSpiral) { text ->
            val list = text?.let { runCatching { JSONObject(it).getJSONArray("spirals") }.getOrNull() }
            spirals = List(list?.length() ?: 0) { i ->
                list!!.getJSONObject(i).run { Spiral(getString("name"), getString("back"), getString("front"), optBoolean("lock")) }
            }
            showChoices()
        }
    }

    /** Shows [bitmapCut] over [bitmapOrigin]; [reset] takes the current spiral away. */
    fun setWidthHeight(bitmapCut: Bitmap, bitmapOrigin: Bitmap, reset: Boolean) {
        if (reset) {
            back = null
            front = null
        }
        cut = bitmapCut
        showBitmap(bitmapOrigin)
    }

    fun setBitmapCut(bitmapCut: Bitmap) {
        cut = bitmapCut
        refresh()
    }

    /** Back to the state before setUrlSpiral, so the next photo sets the view up again. */
    fun backView() {
        baseUrl = ""
        cut = null
        back = null
        front = null
        showBitmap(null)
        preview.setImageDrawable(null)
    }

    /**
     * Both unlock calls write the same flag, so a later false from either locks spirals again.
     */
    fun unlockVip(unlock: Boolean) = setUnlocked(unlock)

    fun unlockVideo(unlock: Boolean) = setUnlocked(unlock)

    private fun setUnlocked(unlock: Boolean) {
        unlocked = unlock
        // Choices are rebuilt so the "(locked)" labels follow the new state.
        showChoices()
    }

    private fun locked(spiral: Spiral) = spiral.lock && !unlocked && !InApp.isVip()

    private fun showChoices() {
        addChoices(listOf("Focus") + spirals.map { if (locked(it)) "${it.name} (locked)" else it.name }) { i ->
            if (i == 0) listener?.onClickFocus(cut)
            else pick(spirals[i - 1])
        }
    }

    private fun pick(spiral: Spiral) {
        if (locked(spiral)) {
            listener?.onShowDialogLock()
            return
        }
        // The loads are nested, so back and front change together only after both finish; a null
        // result leaves that layer undrawn.
        RemoteUrl.loadBitmap(spiral.back) { b ->
            RemoteUrl.loadBitmap(spiral.front) { f ->
                back = b
                front = f
                refresh()
            }
        }
    }

    override fun render(src: Bitmap): Bitmap {
        val out = src.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        val all = Rect(0, 0, src.width, src.height)
        // Without a cut-out, the photo copy is returned with no spiral.
        val body = cut ?: return out
        val around = around(body, src.width, src.height)
        back?.let { canvas.drawBitmap(it, null, around, null) }
        // The body is stretched to the whole picture, so it lines up with the photo only when the
        // two share an aspect ratio.
        canvas.drawBitmap(body, null, all, null)
        front?.let { canvas.drawBitmap(it, null, around, null) }
        return out
    }

    /** The body's bounds in a w x h picture, widened by half on each side. */
    private fun around(body: Bitmap, w: Int, h: Int): RectF {
        val pixels = IntArray(body.width * body.height)
        body.getPixels(pixels, 0, body.width, 0, 0, body.width, body.height)
        var left = body.width
        var top = body.height
        var right = -1
        var bottom = -1
        for (y in 0 until body.height) for (x in 0 until body.width) {
            // Pixels with alpha above 127 count as body.
            if (pixels[y * body.width + x] ushr 24 > 127) {
                left = minOf(left, x); right = maxOf(right, x); top = minOf(top, y); bottom = maxOf(bottom, y)
            }
        }
        // With no such pixel, the spiral covers the whole picture.
        if (right < 0) return RectF(0f, 0f, w.toFloat(), h.toFloat())
        val sx = w.toFloat() / body.width
        val sy = h.toFloat() / body.height
        // Half the width is added on each side, and a quarter of the height above and below. E.g.
        // a body at x 100..300, y 200..600 with sx = sy = 1 gives 0..400 by 100..700.
        val dx = (right - left) * sx / 2
        val dy = (bottom - top) * sy / 4
        return RectF(left * sx - dx, top * sy - dy, right * sx + dx, bottom * sy + dy)
    }
}
