/*
 * Lets the user draw freehand strokes over a bitmap: touches on the preview are mapped into
 * picture coordinates, and each gesture becomes a Path with its own Paint in the strokes list.
 * render copies the source and replays every stored stroke onto the copy, so the source bitmap
 * itself is not drawn on. createBrush clears old strokes and sets the picture; touches that arrive
 * while source is null are dropped.
 */
package g3.module.brush.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import lib.mylibutils.ToolView

/** Strokes drawn with a finger on the photo, in the picked colour and width. */
class BrushViewMagic @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    interface BrushMagicListener {
        fun onSaveBrush(bitmap: Bitmap)
        fun onCloseBrush()
    }

    private val colours = intArrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK)
    /**
     * Each entry pairs a gesture's path with the paint chosen when it began, so changing colour or
     * width later leaves earlier strokes as they were.
     */
    private val strokes = ArrayList<Pair<Path, Paint>>()
    private var colour = colours[0]
    private var width = 10

    init {
        addChoices(listOf("Red", "Yellow", "Green", "Blue", "White", "Black")) { colour = colours[it] }
        // A slider value of 0 is raised to 1 so a stroke never has zero width.
        addSlider(50, width) { width = maxOf(1, it) }
        preview.setOnTouchListener { _, e -> stroke(e); true }
    }

    fun createBrush(bitmap: Bitmap) {
        strokes.clear()
        showBitmap(bitmap)
    }

    fun setBrushListener(listener: BrushMagicListener) {
        onClose { listener.onCloseBrush() }
        onApply { listener.onSaveBrush(it) }
    }

    private fun stroke(e: MotionEvent) {
        val src = source ?: return
        val p = toPicture(e.x, e.y)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> strokes.add(Path().apply { moveTo(p[0], p[1]) } to Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = colour
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
                // Width scales with the picture: width 10 on a 2000-pixel-wide source gives
                // 10*2000/400 = 50 px.
                strokeWidth = width * src.width / 400f
            })
            // Move and up events extend the last path; a move with no earlier down does nothing,
            // because lastOrNull is null.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> strokes.lastOrNull()?.first?.lineTo(p[0], p[1])
            else -> return
        }
        refresh()
    }

    /**
     * The copy is mutable so a Canvas can draw on it.
     */
    override fun render(src: Bitmap): Bitmap = src.copy(Bitmap.Config.ARGB_8888, true).also { out ->
        val canvas = Canvas(out)
        strokes.forEach { (path, paint) -> canvas.drawPath(path, paint) }
    }
}
