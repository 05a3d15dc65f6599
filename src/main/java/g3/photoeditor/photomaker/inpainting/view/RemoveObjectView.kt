package g3.photoeditor.photomaker.inpainting.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import lib.mylibutils.ToolView

/**
 * Remove object: the user brushes over an object (the slider sets the brush); when the finger lifts, the brushed
 * pixels are filled in from their surroundings, ring by ring from the edge inwards (a plain stand-in for the
 * trained inpainting model).
 */
class RemoveObjectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    interface RemoveObjectListener {
        fun onClose()
        fun onApply(bitmapImage: Bitmap)
    }

    private var brush = 30
    private var mask: Bitmap? = null
    private val stroke = Paint().apply { strokeCap = Paint.Cap.ROUND; style = Paint.Style.STROKE }
    private val last = FloatArray(2)

    init {
        addSlider(100, brush) { brush = it.coerceAtLeast(1) }
        preview.setOnTouchListener { _, e -> brush(e); true }
    }

    fun setBitmapOrigin(bitmap: Bitmap) {
        mask = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        showBitmap(bitmap)
    }

    fun setOnRemoveObjectListener(listener: RemoveObjectListener) {
        onClose { listener.onClose() }
        onApply { listener.onApply(it) }
    }

    /** Strokes go into the mask (in picture pixels) and show in red on the preview until the finger lifts. */
    private fun brush(e: MotionEvent) {
        val src = source ?: return
        val p = toPicture(e.x, e.y)
        if (e.action == MotionEvent.ACTION_DOWN) p.copyInto(last)
        stroke.strokeWidth = brush / 100f * minOf(src.width, src.height) / 4
        val shown = result?.copy(Bitmap.Config.ARGB_8888, true) ?: return
        for ((bitmap, color) in listOf(mask!! to Color.BLACK, shown to Color.argb(160, 255, 0, 0))) Canvas(bitmap).apply {
            stroke.color = color
            drawLine(last[0], last[1], p[0], p[1], stroke)
            drawPoint(p[0], p[1], stroke)
        }
        p.copyInto(last)
        if (e.action == MotionEvent.ACTION_UP) refresh() else preview.setImageBitmap(shown.also { result = it })
    }

    override fun render(src: Bitmap): Bitmap {
        val w = src.width
        val h = src.height
        val px = IntArray(w * h).also { src.getPixels(it, 0, w, 0, 0, w, h) }
        val m = IntArray(w * h).also { mask?.getPixels(it, 0, w, 0, 0, w, h) }
        val hole = BooleanArray(w * h) { m[it] ushr 24 != 0 }
        var todo = hole.indices.filter { hole[it] }
        while (todo.isNotEmpty()) {
            val (done, rest) = todo.partition { i -> fill(px, hole, w, h, i) }
            if (done.isEmpty()) break
            done.forEach { hole[it] = false }
            todo = rest
        }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(px, 0, w, 0, 0, w, h) }
    }

    /** Sets pixel [i] to the mean of its neighbours outside the hole; false when it has none yet. */
    private fun fill(px: IntArray, hole: BooleanArray, w: Int, h: Int, i: Int): Boolean {
        var r = 0
        var g = 0
        var b = 0
        var n = 0
        for (dy in -1..1) for (dx in -1..1) {
            val x = i % w + dx
            val y = i / w + dy
            if (x !in 0 until w || y !in 0 until h || hole[y * w + x]) continue
            val c = px[y * w + x]
            r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++
        }
        if (n > 0) px[i] = Color.rgb(r / n, g / n, b / n)
        return n > 0
    }
}
