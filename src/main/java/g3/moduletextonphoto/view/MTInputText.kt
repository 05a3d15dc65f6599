/*
 * Adds a hidden text-entry bar at the top of the activity's content and registers it as the
 * manager's input, so it must be built after the MTManagerTextEditor2 it joins. show fills the
 * field and stores the callback. Done passes the typed text to that callback and hides the bar.
 */
package g3.moduletextonphoto.view

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/** The input over the top of the editor that retypes a text sticker: its text and Done. */
class MTInputText(activity: Activity, manager: MTManagerTextEditor2) {
    private val edit = EditText(activity)
    /**
     * This is a no-op until show runs, and each show replaces it, so only the latest caller
     * receives Done.
     */
    private var onDone: (String) -> Unit = {}
    private val panel = LinearLayout(activity)

    init {
        panel.setBackgroundColor(Color.DKGRAY)
        panel.visibility = View.GONE
        // Width 0 with weight 1 lets the field take the width left beside Done.
        panel.addView(edit, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        panel.addView(TextView(activity).apply {
            text = "Done"
            setTextColor(Color.WHITE)
            setPadding(24, 24, 24, 24)
            setOnClickListener {
                onDone(edit.text.toString())
                hideInputText()
            }
        })
        activity.addContentView(panel, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        manager.input = this
    }

    internal fun show(text: String, done: (String) -> Unit) {
        edit.setText(text)
        onDone = done
        panel.visibility = View.VISIBLE
    }

    fun isShow() = panel.visibility == View.VISIBLE

    fun hideInputText() {
        panel.visibility = View.GONE
    }
}
