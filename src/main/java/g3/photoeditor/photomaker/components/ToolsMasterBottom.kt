/*
 * Fills the master bar once, at construction, and tracks which panel button is highlighted. Panel
 * buttons toggle. A tap on an unselected panel button calls its callback with true and highlights
 * it. A tap on the selected one calls its callback with false, clears the highlight and asks for
 * OnRefreshToolsBottom. Action buttons only forward the tap. clearColorSelect and
 * setColorSelectForButtonSticker move the highlight without calling any panel callback.
 */
package g3.photoeditor.photomaker.components

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import g3.photoeditor.photomaker.R
import android.app.Activity
import g3.photoeditor.photomaker.interfaces.OnToolsMasterBottom
import g3.photoeditor.photomaker.enums.SortTabIcon
import g3.photoeditor.photomaker.enums.TypePhotoEditor

/**
 * The master bar: the editor's panels and actions for the mode the editor was opened in. A panel button is selected while its panel
 * is open; tapping it again closes the panel and refreshes the bottom tools.
 */
class ToolsMasterBottom<A>(private val activity: A) where A : Activity, A : OnToolsMasterBottom {
    private val items: LinearLayout = activity.findViewById(R.id.toolsMasterBottomItems)
    /**
     * Only panel buttons are recoloured; action buttons stay white.
     */
    private val panels = ArrayList<TextView>()
    private var selected: TextView? = null
    private var sticker: TextView? = null

    init {
        // The extra is matched against enum constants, so a missing extra, PHOTO_EDITOR or
        // PHOTO_CREATIVE_FRAME all get the crop action instead of a panel.
        when (activity.intent.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR")) {
            TypePhotoEditor.PHOTO_COLLAGE -> {
                panel(R.string.collage_layout) { activity.OnLayoutClick(it) }
                panel(R.string.collage_border) { activity.OnBorderClick(it) }
                panel(R.string.collage_background) { activity.OnColorClick(it) }
            }
            TypePhotoEditor.PHOTO_FRAME -> panel(R.string.collage_frame) { activity.OnFrameClick(it) }
            else -> action(R.string.collage_crop) { activity.OnCropClick() }
        }
        panel(R.string.collage_overlay) { activity.OnOverlayClick(it) }
        sticker = panel(R.string.text_tool_sticker) { activity.OnStickerClick(it) }
        action(R.string.text_tool_text) { activity.OnTextClick() }
        action(R.string.collage_blur) { activity.OnBlurClick() }
        action(R.string.collage_share) { activity.OnShareClick() }
    }

    fun clearColorSelect() = select(null)

    /** A sticker or a text on the photo selects the sticker button. */
    fun setColorSelectForButtonSticker(type: ToolsSticker.StickerType) = select(sticker)

    fun changeIconAndTextStickerToTattoo(icon: SortTabIcon) {
        // Any other icon leaves the label unchanged.
        if (icon == SortTabIcon.TATTOO) sticker?.setText(R.string.collage_tattoo)
    }

    private fun select(button: TextView?) {
        selected = button
        panels.forEach { it.setTextColor(if (it == button) Color.rgb(255, 110, 255) else Color.WHITE) }
    }

    /**
     * Made through action with an empty handler, which the toggle listener then replaces.
     */
    private fun panel(label: Int, onShow: (Boolean) -> Unit): TextView = action(label) {}.also { button ->
        panels.add(button)
        button.setOnClickListener {
            // Switching panels calls only the new panel's callback with true; the previously
            // selected panel gets no false call.
            if (selected == button) {
                select(null)
                onShow(false)
                activity.OnRefreshToolsBottom()
            } else {
                onShow(true)
                select(button)
            }
        }
    }

    /**
     * Buttons are appended in call order, so the sequence in init sets their order on the bar.
     */
    private fun action(label: Int, onClick: () -> Unit) = TextView(activity).apply {
        setText(label)
        setTextColor(Color.WHITE)
        setPadding(28, 24, 28, 24)
        setOnClickListener { onClick() }
        items.addView(this)
    }
}
