package g3.module.libstickermagic.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import lib.mylibutils.ToolView
import kotlin.math.abs
import kotlin.math.hypot

/** Items (stickers, texts) placed on a tool's photo: a touch picks one, one finger moves it, two fingers scale it. */
internal class Placements(private val view: ToolView) {
    private class Item(val w: Float, val h: Float, val draw: (Canvas) -> Unit) {
        var x = 0f
        var y = 0f
        var scale = 1f
    }

    private val items = ArrayList<Item>()
    private var selected: Item? = null
    private var last = floatArrayOf(0f, 0f)
    private var spread = 0f
    private var fingers = 0

    init {
        view.preview.setOnTouchListener { _, e -> touch(e); true }
    }

    fun clear() {
        items.clear()
        selected = null
    }

    /** Places an item of [w] x [h], drawn by [draw] from (0, 0), in the middle of the photo at [part] of its width. */
    fun add(w: Float, h: Float, part: Float, draw: (Canvas) -> Unit) {
        val src = view.source ?: return
        selected = Item(w, h, draw).apply {
            x = src.width / 2f
            y = src.height / 2f
            scale = src.width * part / w
        }.also { items.add(it) }
        view.refresh()
    }

    /** Drops the selection; true when there was one. */
    fun deselect(): Boolean = (selected != null).also { selected = null }

    fun render(src: Bitmap): Bitmap = src.copy(Bitmap.Config.ARGB_8888, true).also { out ->
        val canvas = Canvas(out)
        items.forEach {
            canvas.save()
            canvas.translate(it.x, it.y)
            canvas.scale(it.scale, it.scale)
            canvas.translate(-it.w / 2, -it.h / 2)
            it.draw(canvas)
            canvas.restore()
        }
    }

    private fun touch(e: MotionEvent) {
        val p = view.toPicture(e.x, e.y)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> selected = items.lastOrNull {
                abs(p[0] - it.x) <= it.w * it.scale / 2 && abs(p[1] - it.y) <= it.h * it.scale / 2
            }
            MotionEvent.ACTION_POINTER_DOWN -> spread = hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1))
            MotionEvent.ACTION_MOVE -> selected?.let {
                if (e.pointerCount > 1) {
                    val d = hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1))
                    if (spread > 0f) it.scale *= d / spread
                    spread = d
                } else if (fingers == 1) {
                    it.x += p[0] - last[0]
                    it.y += p[1] - last[1]
                }
                view.refresh()
            }
        }
        last = p
        fingers = e.pointerCount
    }
}
