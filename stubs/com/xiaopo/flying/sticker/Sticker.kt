package com.xiaopo.flying.sticker

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

/*
 * Stands in for the maker's modified copy of the StickerView library (com.xiaopo.flying:sticker, not served):
 * a sticker is a drawable placed on the sticker view by its matrix, with the maker's type and tab marks.
 */
abstract class Sticker {
    val matrix = Matrix()
    var type: Type? = null
    var typeTab: String? = null
    abstract val drawable: Drawable
    val width get() = drawable.intrinsicWidth
    val height get() = drawable.intrinsicHeight

    fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        canvas.restore()
    }

    /** The corners on the view: top-left, top-right, bottom-right, bottom-left, as x, y pairs. */
    fun corners() = floatArrayOf(0f, 0f, width.toFloat(), 0f, width.toFloat(), height.toFloat(), 0f, height.toFloat())
        .also { matrix.mapPoints(it) }

    fun contains(x: Float, y: Float): Boolean {
        val p = floatArrayOf(x, y).also { Matrix().apply { matrix.invert(this) }.mapPoints(it) }
        return p[0] in 0f..width.toFloat() && p[1] in 0f..height.toFloat()
    }
}

class DrawableSticker(override val drawable: Drawable) : Sticker()

/** A text: first the add-text dialog's [picture] of it; [color] recolours it, and a retyped [text] is drawn in its place. */
class TextSticker(private val picture: Drawable) : Sticker() {
    var text = ""
    var color = Color.WHITE
        set(value) {
            field = value
            picture.colorFilter = PorterDuffColorFilter(value, PorterDuff.Mode.SRC_IN)
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 96f }

    private val typed = object : Drawable() {
        private var a = 255

        override fun draw(canvas: Canvas) {
            paint.color = color
            paint.alpha = a
            canvas.drawText(text, 0f, -paint.ascent(), paint)
        }

        override fun setAlpha(alpha: Int) {
            a = alpha
        }

        override fun getAlpha() = a
        override fun setColorFilter(filter: ColorFilter?) {
            paint.colorFilter = filter
        }

        override fun getOpacity() = PixelFormat.TRANSLUCENT
        override fun getIntrinsicWidth() = maxOf(1, paint.measureText(text).toInt())
        override fun getIntrinsicHeight() = (paint.descent() - paint.ascent()).toInt()
    }

    override val drawable get() = if (text.isEmpty()) picture else typed
}

enum class Type { TEXT, CUSTOM }
