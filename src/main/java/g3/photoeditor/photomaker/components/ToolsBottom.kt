/*
 * Rebuilds the bottom tool row each time it is shown and forwards its buttons to the host
 * activity. showLayoutTools clears the row, adds the zoom, rotate and flip buttons, shows the row
 * and reports VISIBLE. hideLayoutTools hides the row and reports GONE, while
 * hideLayoutToolsUnNotification only hides it.
 */
package g3.photoeditor.photomaker.components

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import g3.photoeditor.photomaker.R
import android.app.Activity
import g3.photoeditor.photomaker.interfaces.OnLayoutTools
import g3.photoeditor.photomaker.enums.TypeTool

/**
 * The tools for the photo or the selected collage cell: zoom and turn act while held (action 0 on press, 1 on
 * release), flips on a tap; the editor also gets a 90-degree turn.
 */
class ToolsBottom<A>(private val activity: A) where A : Activity, A : OnLayoutTools {
    private val bar: LinearLayout = activity.findViewById(R.id.toolsBottomLayout)

    fun showLayoutTools(type: TypeTool) {
        // Clearing first keeps buttons from piling up when the row is shown again.
        bar.removeAllViews()
        hold(R.string.collage_zoom_in) { activity.OnZoomIn(it) }
        hold(R.string.collage_zoom_out) { activity.OnZoomOut(it) }
        hold(R.string.collage_rotate_left) { activity.OnRotateL(it) }
        hold(R.string.collage_rotate_right) { activity.OnRotateR(it) }
        button(R.string.collage_flip_h).setOnClickListener { activity.OnFlipH() }
        button(R.string.collage_flip_v).setOnClickListener { activity.OnFlipV() }
        if (type == TypeTool.FOR_PHOTO_EDITOR) button(R.string.collage_rotate).setOnClickListener { activity.OnRotate360(0) }
        bar.visibility = View.VISIBLE
        activity.OnShowHideLayoutToolsBottom(View.VISIBLE)
    }

    fun hideLayoutTools() {
        hideLayoutToolsUnNotification()
        activity.OnShowHideLayoutToolsBottom(View.GONE)
    }

    fun hideLayoutToolsUnNotification() {
        bar.visibility = View.GONE
    }

    fun animationRefresh() {
        // Only a visible row fades in; a hidden one is left untouched.
        if (bar.visibility == View.VISIBLE) bar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun hold(label: Int, action: (Int) -> Unit) = button(label).setOnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> action(0)
            // CANCEL counts as a release too, so a gesture taken over by a parent still ends the
            // held action.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> action(1)
        }
        // Returning true consumes every event of the gesture, so these buttons get no click
        // callbacks.
        true
    }

    private fun button(label: Int) = TextView(activity).apply {
        setText(label)
        setTextColor(Color.WHITE)
        setPadding(24, 24, 24, 24)
        bar.addView(this)
    }
}
