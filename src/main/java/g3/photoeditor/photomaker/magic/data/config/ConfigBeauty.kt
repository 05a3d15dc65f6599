/*
 * Holds, for each ItemKey tab, the ordered tools of its strip as pairs of slot and string
 * resource, and builds DataBeauty items from them. A tap is dispatched to the action at the item's
 * slot among the callbacks the caller passes. Slots run from 1 to 42 with gaps, so actions must be
 * passed in slot order. A slot beyond the number of actions passed throws
 * ArrayIndexOutOfBoundsException.
 */
package g3.photoeditor.photomaker.magic.data.config

import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.data.entities.DataBeauty
import g3.photoeditor.photomaker.magic.data.entities.ItemKey

/** The tools of each tab, each with the slot of its action in [onItemClick]. */
class ConfigBeauty {
    /**
     * Within each list the order is the strip's display order, not slot order.
     */
    private val tabs = mapOf(
        ItemKey.TAB_BEAUTY to listOf(
            7 to R.string.beauty_item_skin, 8 to R.string.txt_tool_hair, 35 to R.string.beauty_item_slim,
            37 to R.string.beauty_item_head, 38 to R.string.beauty_item_eyes, 39 to R.string.beauty_item_body
        ),
        ItemKey.TAB_RE_TOUCH to listOf(
            1 to R.string.txt_Filter_photo, 2 to R.string.text_tool_effect, 29 to R.string.beauty_item_adjust,
            36 to R.string.beauty_item_tone, 26 to R.string.beauty_item_color_splash, 4 to R.string.beauty_item_sketch,
            3 to R.string.string_glitch
        ),
        ItemKey.TAB_ADD to listOf(
            11 to R.string.text_tool_sticker, 12 to R.string.text_tool_text, 14 to R.string.text_tool_frames,
            15 to R.string.beauty_item_brush, 16 to R.string.txt_tool_magic
        ),
        ItemKey.TAB_CREATIVE to listOf(
            5 to R.string.beauty_item_style, 6 to R.string.beauty_item_cartoon, 17 to R.string.txt_features_pip,
            18 to R.string.beauty_item_mirror, 19 to R.string.beauty_item_portrait, 20 to R.string.beauty_item_drip,
            21 to R.string.double_nexposure, 22 to R.string.beauty_item_dispersion, 23 to R.string.changer_nbackground,
            24 to R.string.text_tool_sky, 25 to R.string.beauty_item_focus, 40 to R.string.beauty_item_funny_face,
            41 to R.string.beauty_item_face_swap, 42 to R.string.beauty_item_remove_object
        ),
        ItemKey.TAB_EDIT to listOf(
            27 to R.string.beauty_item_crop, 30 to R.string.beauty_item_rotate, 31 to R.string.beauty_item_flip_h,
            32 to R.string.beauty_item_flip_v
        )
    )

    /**
     * getValue throws NoSuchElementException for a tab that is not one of the five keys.
     */
    fun getListItemBeauty(tab: String): Collection<DataBeauty> = tabs.getValue(tab).map { DataBeauty(it.first, it.second) }

    /** Runs the action at the item's slot (1-based). */
    fun onItemClick(item: DataBeauty, vararg actions: () -> Unit) = actions[item.slot - 1]()
}
