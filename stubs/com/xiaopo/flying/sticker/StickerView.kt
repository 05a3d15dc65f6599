package com.xiaopo.flying.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/*
 * Stands in for the maker's modified copy of the StickerView library (com.xiaopo.flying:sticker, not served):
 * stickers drawn over the view's children. A touch selects one, one finger moves it, two fingers scale it, and the
 * delete handle (shown with the icons, at the selected sticker's top-left corner) removes it; the listener hears each.
 */
class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * This stub never calls onStickerFlipped or onStickerEditTextClick, since it draws no flip or
     * edit handle; the public StickerView calls onStickerFlipped from its flip icon.
     */
    interface OnStickerOperationListener {
        fun onStickerAdded(sticker: Sticker)
        fun onStickerClicked(sticker: Sticker)
        fun onStickerDeleted(sticker: Sticker)
        fun onStickerDragFinished(sticker: Sticker)
        fun onStickerZoomFinished(sticker: Sticker)
        fun onStickerFlipped(sticker: Sticker)
        fun onStickerDoubleTapped(sticker: Sticker)
        fun onStickerTouchDown(sticker: Sticker)
        fun onStickerEditTextClick(sticker: Sticker)
    }

    var currentSticker: Sticker? = null
        private set
    private val stickers = ArrayList<Sticker>()
    private var listener: OnStickerOperationListener? = null
    private var showIcons = false
    private var showBorder = false
    private var zoom = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 3f }
    private var last = floatArrayOf(0f, 0f)
    private var spread = 0f
    private var moved = false
    private var scaled = false
    private var lastUp = 0L

    fun setOnStickerOperationListener(listener: OnStickerOperationListener) {
        this.listener = listener
    }

    /** Adds [sticker] in the middle at half the view's shorter side, selected. */
    fun addSticker(sticker: Sticker) {
        // Before layout, when width is 0, the sticker keeps an identity matrix and is never
        // centred later; the public StickerView instead posts the placement until the view is laid
        // out.
        if (width > 0) {
            val s = min(width, height) / 2f / max(sticker.width, sticker.height)
            sticker.matrix.setScale(s, s)
            sticker.matrix.postTranslate((width - sticker.width * s) / 2, (height - sticker.height * s) / 2)
        }
        stickers.add(sticker)
        currentSticker = sticker
        invalidate()
        listener?.onStickerAdded(sticker)
    }

    fun isNoneSticker() = stickers.isEmpty()

    fun setShowIcons(show: Boolean) {
        showIcons = show
    }

    fun setShowBorder(show: Boolean) {
        showBorder = show
    }

    /** The photo's zoom: handles and borders are drawn 1/[scale] as large, so they keep their size on screen. */
    fun setZoomLayoutScale(scale: Float) {
        zoom = scale
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        stickers.forEach { it.draw(canvas) }
        val c = currentSticker?.corners() ?: return
        if (showBorder) {
            paint.color = Color.WHITE
            for (i in 0 until 8 step 2) canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint)
        }
        if (showIcons) {
            paint.color = Color.RED
            canvas.drawCircle(c[0], c[1], ICON / zoom, paint)
            paint.color = Color.WHITE
            val d = ICON / zoom / 2
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, paint)
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, paint)
        }
    }

    private fun onDelete(x: Float, y: Float) =
        showIcons && currentSticker?.corners()?.let { hypot(x - it[0], y - it[1]) <= ICON / zoom } == true

    private fun find(x: Float, y: Float) = stickers.lastOrNull { it.contains(x, y) }

    override fun onInterceptTouchEvent(e: MotionEvent) =
        e.actionMasked == MotionEvent.ACTION_DOWN && (onDelete(e.x, e.y) || find(e.x, e.y) != null)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (onDelete(e.x, e.y)) {
                    val s = currentSticker!!
                    stickers.remove(s)
                    currentSticker = null
                    invalidate()
                    listener?.onStickerDeleted(s)
                    return true
                }
                val s = find(e.x, e.y) ?: return false
                currentSticker = s
                moved = false
                scaled = false
                listener?.onStickerTouchDown(s)
                invalidate()
            }
            MotionEvent.ACTION_POINTER_DOWN -> spread = hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1))
            // Two fingers only scale the sticker about their midpoint here; the public StickerView
            // also rotates it by the change in angle between the fingers.
            MotionEvent.ACTION_MOVE -> currentSticker?.let { s ->
                if (e.pointerCount > 1) {
                    val d = hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1))
                    if (spread > 0f) s.matrix.postScale(d / spread, d / spread, (e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2)
                    spread = d
                    scaled = true
                } else if (!scaled) {
                    s.matrix.postTranslate(e.x - last[0], e.y - last[1])
                    moved = moved || e.x != last[0] || e.y != last[1]
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> currentSticker?.let { s ->
                when {
                    scaled -> listener?.onStickerZoomFinished(s)
                    moved -> listener?.onStickerDragFinished(s)
                    e.eventTime - lastUp < 300 -> listener?.onStickerDoubleTapped(s)
                    else -> listener?.onStickerClicked(s)
                }
                lastUp = if (moved || scaled) 0L else e.eventTime
            }
        }
        last = floatArrayOf(e.x, e.y)
        return true
    }

    private companion object {
        const val ICON = 28f
    }
}
