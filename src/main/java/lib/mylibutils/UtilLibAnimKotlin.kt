/*
 * Attaches touch listeners that animate a view while it is pressed and pass its click on to a
 * listener, plus a raw touch router. The press forms share one field, held, across every view
 * registered as NotOther. A NotOther down claims it, and up or cancel on the same view releases
 * it. Until then, a second NotOther view is blocked.
 */
package lib.mylibutils

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/**
 * Touch effects for buttons: the view shrinks (Scale) or fades (Alpha) while pressed, and a click calls the
 * listener. The NotOther forms ignore a press while another NotOther view is held down.
 */
@SuppressLint("ClickableViewAccessibility")
object UtilLibAnimKotlin {
    /**
     * The NotOther view being pressed right now, or null; one slot for all views, since the object
     * is a singleton.
     */
    private var held: View? = null

    @JvmStatic
    fun setOnCustomTouchViewScale(view: View, listener: OnCustomClickListener) = press(view, listener, false, ::scale)

    @JvmStatic
    fun setOnCustomTouchViewScaleNotOther(view: View, listener: OnCustomClickListener) =
        press(view, listener, true, ::scale)

    @JvmStatic
    fun setOnCustomTouchViewAlphaNotOther(view: View, listener: OnCustomClickListener) =
        press(view, listener, true, ::fade)

    /** Down, a move that leaves the view, up, and everything else, each to its own callback. */
    @JvmStatic
    fun setOnCustomTouchView(view: View, listener: OnCustomTouchListener) {
        // Reset on each down, so MoveOut fires at most once per gesture; later moves outside the
        // view go to OnCustomTouchOther.
        var out = false
        view.setOnTouchListener { v, e ->
            when {
                e.actionMasked == MotionEvent.ACTION_DOWN -> { out = false; listener.OnCustomTouchDown(v, e) }
                e.actionMasked == MotionEvent.ACTION_UP -> listener.OnCustomTouchUp(v, e)
                // Rect.contains excludes the right and bottom edges, so on a 100x50 view a move to
                // x = 100 already counts as out.
                e.actionMasked == MotionEvent.ACTION_MOVE && !out &&
                    !Rect(0, 0, v.width, v.height).contains(e.x.toInt(), e.y.toInt()) -> {
                    out = true
                    listener.OnCustomTouchMoveOut(v, e)
                }
                else -> listener.OnCustomTouchOther(v, e)
            }
            // Every event is consumed here, so the view's own click listener never fires.
            true
        }
    }

    private fun press(view: View, listener: OnCustomClickListener, alone: Boolean, effect: (View, Boolean) -> Unit) {
        view.setOnTouchListener { v, e ->
            if (alone && held != null && held !== v) return@setOnTouchListener true
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> { if (alone) held = v; effect(v, true) }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { if (held === v) held = null; effect(v, false) }
            }
            // Returning false lets the view go on handling the gesture, so the click listener
            // below still fires on release.
            false
        }
        view.setOnClickListener { v ->
            val now = SystemClock.uptimeMillis()
            listener.OnCustomClick(v, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, v.width / 2f, v.height / 2f, 0))
        }
    }

    private fun scale(v: View, down: Boolean) {
        val s = if (down) 0.9f else 1f
        v.animate().scaleX(s).scaleY(s).setDuration(100).start()
    }

    private fun fade(v: View, down: Boolean) {
        v.animate().alpha(if (down) 0.5f else 1f).setDuration(100).start()
    }
}
