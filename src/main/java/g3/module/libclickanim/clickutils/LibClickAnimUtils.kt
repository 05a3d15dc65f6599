package g3.module.libclickanim.clickutils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** The view shrinks while pressed and a click calls the listener; NotOther: a press is ignored while another such view is held. */
@SuppressLint("ClickableViewAccessibility")
object LibClickAnimUtils {
    private var held: View? = null

    fun setOnCustomTouchViewScaleNotOther(view: View, listener: OnCustomClickListener) {
        view.setOnTouchListener { v, e ->
            if (held != null && held !== v) return@setOnTouchListener true
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> { held = v; v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start() }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { held = null; v.animate().scaleX(1f).scaleY(1f).setDuration(100).start() }
            }
            false
        }
        view.setOnClickListener { listener.onCustomClick(it, null) }
    }
}
