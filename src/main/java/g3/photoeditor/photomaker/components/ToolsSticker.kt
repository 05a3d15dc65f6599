/*
 * Wires the sticker tool bar to the activity's StickerView. Construction adds Cancel and Apply,
 * which each hide the bar before calling their callback, and links the opacity slider to the
 * current sticker. setVisibleLayout shows or hides the title, slider and bar together and reports
 * the change. As a result isShow, which reads only the bar, holds for all three.
 */
package g3.photoeditor.photomaker.components

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.xiaopo.flying.sticker.StickerView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.interfaces.OnToolsSticker

/** The sticker tool bar under the photo: the tab's title, the selected sticker's opacity, cancel and apply. */
class ToolsSticker<A>(private val activity: A) where A : Activity, A : OnToolsSticker {
    enum class StickerType { STICKER, TEXT, MEDIA, REMOVE_BACKGROUND }

    /**
     * Kept for callers; nothing in this class reads it.
     */
    var stickerType = StickerType.STICKER
    private val stickerView: StickerView = activity.findViewById(R.id.sticker_view)
    private val title: TextView = activity.findViewById(R.id.text_title_sticker_tools_sticker)
    private val alpha: SeekBar = activity.findViewById(R.id.seekBarAlphaStickerView)
    private val bar: LinearLayout = activity.findViewById(R.id.layout_tool_sticker)

    init {
        button("Cancel") { activity.OnCancelToolsSticker() }
        button("Apply") { activity.OnApplyToolsSticker() }
        alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar, progress: Int, fromUser: Boolean) {
                // Changes made from code are ignored, so setting the slider's position does not
                // alter the sticker.
                if (!fromUser) return
                // With no selected sticker nothing changes, though the view still redraws.
                stickerView.currentSticker?.setAlpha(progress)
                stickerView.invalidate()
            }

            override fun onStartTrackingTouch(s: SeekBar) {}
            override fun onStopTrackingTouch(s: SeekBar) {}
        })
    }

    /** Titles the bar with the tab the sticker came from. */
    fun setTypeTab(type: StickerType) {
        title.text = when (type) {
            StickerType.STICKER -> activity.getString(R.string.text_tool_sticker)
            StickerType.TEXT -> activity.getString(R.string.text_tool_text)
            StickerType.MEDIA -> "Photo"
            StickerType.REMOVE_BACKGROUND -> "Cut-out"
        }
    }

    fun setVisibleLayout(visible: Int) {
        listOf(title, alpha, bar).forEach { it.visibility = visible }
        // Any value other than VISIBLE, INVISIBLE included, is reported as a hide.
        if (visible == View.VISIBLE) activity.OnShowToolsSticker() else activity.OnHideToolsSticker()
    }

    fun isShow() = bar.visibility == View.VISIBLE

    /** Back closes the bar when it is open (true). */
    fun onBackPressed() = isShow().also { if (it) setVisibleLayout(View.GONE) }

    private fun button(text: String, onClick: () -> Unit) = bar.addView(TextView(activity).apply {
        this.text = text
        setTextColor(Color.WHITE)
        setPadding(24, 24, 24, 24)
        setOnClickListener {
            // Because hiding comes first, OnHideToolsSticker fires before OnCancelToolsSticker or
            // OnApplyToolsSticker.
            setVisibleLayout(View.GONE)
            onClick()
        }
    })
}
