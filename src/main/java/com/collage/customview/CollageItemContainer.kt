/*
 * Draws one collage cell and handles its touches. The manager that creates the cell supplies the
 * corner value, the mask flag and the selection that onDraw reads. setPhoto stores the photo,
 * onTouchEvent selects the cell on a press and drags the photo on a move, and photoMatrix turns
 * zoom, turn, flips and drag into the drawing matrix.
 */
package com.collage.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import com.collage.ManagerCollage

/**
 * One cell of the collage: its photo centre-cropped into the cell, then the user's zoom, turn, flips and drag.
 * Corners are rounded by the manager's corner value; a tap selects the cell.
 */
@SuppressLint("ViewConstructor")
class CollageItemContainer(context: Context, private val manager: ManagerCollage) : View(context) {
    var pathFile = ""
    var bitmapCollage: Bitmap? = null
    internal var zoom = 1f
    internal var turn = 0f
    internal var flipH = false
    internal var flipV = false
    private var dx = 0f
    private var dy = 0f
    private var lastX = 0f
    private var lastY = 0f
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    internal fun setPhoto(path: String, bitmap: Bitmap?) {
        // A new path or a missing bitmap clears zoom, turn, flips and drag, while the same path
        // with a new bitmap keeps them.
        if (path != pathFile || bitmap == null) resetTransform()
        pathFile = path
        bitmapCollage = bitmap
        invalidate()
    }

    internal fun resetTransform() {
        zoom = 1f; turn = 0f; flipH = false; flipV = false; dx = 0f; dy = 0f
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // Corner 100 gives half the short side, a fully round end; a 300x200 cell at corner 50
        // gets a 50 px radius.
        val radius = manager.corner * minOf(w, h) / 200f
        canvas.save()
        path.reset()
        path.addRoundRect(0f, 0f, w, h, radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        bitmapCollage?.let { canvas.drawBitmap(it, photoMatrix(it), paint) }
        // While the mask is on, every cell but the selected one is dimmed inside the clip.
        if (manager.isMask && manager.selected != this) canvas.drawColor(0x99000000.toInt())
        canvas.restore()
        if (manager.selected == this) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 4f
            paint.color = Color.rgb(255, 110, 255)
            canvas.drawPath(path, paint)
            // The photo drawing shares this paint, so its fill style is put back.
            paint.style = Paint.Style.FILL
        }
    }

    private fun photoMatrix(bitmap: Bitmap) = Matrix().apply {
        // The cover scale is multiplied by zoom: an 800x400 photo in a 400x300 cell gets max(0.5,
        // 0.75) = 0.75, which makes it 600x300, so the cell is filled and the sides are cut off.
        val fit = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height) * zoom
        postTranslate(-bitmap.width / 2f, -bitmap.height / 2f)
        postScale(if (flipH) -fit else fit, if (flipV) -fit else fit)
        postRotate(turn)
        postTranslate(width / 2f + dx, height / 2f + dy)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> manager.select(this)
            MotionEvent.ACTION_MOVE -> {
                dx += event.x - lastX
                dy += event.y - lastY
                invalidate()
            }
        }
        // These are kept on every event, so the first move is measured from the press point;
        // returning true keeps the gesture coming to this view.
        lastX = event.x
        lastY = event.y
        return true
    }
}
