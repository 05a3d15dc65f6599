/*
 * Callback interfaces for continue, click and touch events; OnCustomClickListener, being a fun
 * interface, can be passed as a lambda, unlike the other two.
 */
package lib.mylibutils

import android.view.MotionEvent
import android.view.View

interface OnContinueListener {
    fun onContinueListener()
}

fun interface OnCustomClickListener {
    fun OnCustomClick(v: View, event: MotionEvent)
}

interface OnCustomTouchListener {
    fun OnCustomTouchDown(v: View, event: MotionEvent)
    fun OnCustomTouchMoveOut(v: View, event: MotionEvent)
    fun OnCustomTouchUp(v: View, event: MotionEvent)
    fun OnCustomTouchOther(v: View, event: MotionEvent)
}
