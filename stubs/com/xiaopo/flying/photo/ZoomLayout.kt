package com.xiaopo.flying.photo

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout

/**
 * Stands in for the maker's modified copy of the PhotoView zoom layout (not served): pinch zooms its child (1 to 8
 * times) and a drag pans it, kept inside the layout; the listener hears the touches and scales.
 */
class ZoomLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var listener: OnZoomLayoutListener? = null
    private var enableTouch = true
    private var scale = 1f
    private var lastX = 0f
    private var lastY = 0f
    var prevDx = 0f
        private set
    var prevDy = 0f
        private set

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            listener?.onScale(detector.scaleFactor)
            scale = (scale * detector.scaleFactor).coerceIn(1f, 8f)
            child().scaleX = scale
            child().scaleY = scale
            listener?.onZoomLayoutScale(scale)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            calculator()
            listener?.onScaleFinished(scale)
        }
    })

    fun child(): View = getChildAt(0)

    fun setListener(listener: OnZoomLayoutListener) {
        this.listener = listener
    }

    fun setEnableTouch(enable: Boolean) {
        enableTouch = enable
    }

    fun setLastScale(scale: Float) {
        this.scale = scale
    }

    /** Keeps the zoomed child covering the layout: its shift is limited to what the zoom adds. */
    fun calculator() {
        val maxX = child().width * (child().scaleX - 1) / 2
        val maxY = child().height * (child().scaleY - 1) / 2
        prevDx = child().translationX.coerceIn(-maxX, maxOf(maxX, 0f))
        prevDy = child().translationY.coerceIn(-maxY, maxOf(maxY, 0f))
        child().translationX = prevDx
        child().translationY = prevDy
    }

    fun reset() {
        scale = 1f
        prevDx = 0f
        prevDy = 0f
        child().apply { scaleX = 1f; scaleY = 1f; translationX = 0f; translationY = 0f }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) listener?.onTouchDown()
        return enableTouch
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableTouch) return false
        detector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && scale > 1f) {
                child().translationX += event.x - lastX
                child().translationY += event.y - lastY
                calculator()
            }
            MotionEvent.ACTION_UP -> listener?.onTouchUp()
        }
        lastX = event.x
        lastY = event.y
        return true
    }
}
