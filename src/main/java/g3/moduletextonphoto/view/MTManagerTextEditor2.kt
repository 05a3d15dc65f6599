/*
 * Keeps the sticker view, the input bar and the colour bar in step for editing text stickers.
 * MTInputText sets input, setStickerView must run before showEditText, and showEditorTools picks
 * the sticker that the colour bar recolours.
 */
package g3.moduletextonphoto.view

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import g3.moduletextonphoto.utils.UtilsViewText

/** Edits the text stickers of the sticker view: the input retypes the selected one, the colour bar recolours it. */
class MTManagerTextEditor2(activity: Activity) {
    internal var input: MTInputText? = null
    private var stickerView: StickerView? = null
    private var editing: TextSticker? = null
    private val tools = UtilsViewText.colorBar(activity) { color ->
        editing?.color = color
        stickerView?.invalidate()
    }

    init {
        tools.setBackgroundColor(Color.DKGRAY)
        tools.visibility = View.GONE
        activity.addContentView(tools, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun setStickerView(stickerView: StickerView) {
        this.stickerView = stickerView
    }

    fun showEditText() {
        // Does nothing when no view is set or the current sticker is not a TextSticker. The
        // sticker is captured here, so Done updates it even if the selection has changed since.
        val sticker = stickerView?.currentSticker as? TextSticker ?: return
        input?.show(sticker.text) {
            sticker.text = it
            stickerView?.invalidate()
        }
    }

    fun showEditorTools(sticker: TextSticker) {
        editing = sticker
        tools.visibility = View.VISIBLE
    }

    /**
     * Only hides the bar; editing keeps pointing at the last sticker.
     */
    fun hideEditorTools() {
        tools.visibility = View.GONE
    }
}
