/*
 * Builds two horizontal lists of text items from the single table ALL and drives them, and the
 * header tabs, from one state key. createView fills lists, the edit list first and the filter list
 * second; setTab picks between them by TabPhoto ordinal, and checkBitmapFrame relies on the first.
 * A tap stores the item's key as state, redraws both lists and calls the listener's matching
 * method. Because both lists share keys, tapping FILTER or ADJUST highlights that item in both
 * lists at once.
 */
package g3.photoeditor.photomaker.utils.photoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.enums.TypePhotoEditor
import g3.photoeditor.photomaker.magic.activity.DirectPickImageActivity

/**
 * The photo tab bar: the edit tab lists the editor's items (in the collage: layout, border, background, filter,
 * sticker, text, adjust, crop, flips, rotate, change photo), the filter tab the filter and adjust items. The highlighted
 * item is the state; the header's other tabs are shortcuts to change photo, sticker and adjust.
 */
class PhotoEditorUpdate(private val activity: Activity) {
    /**
     * The ordinals 0 and 1 index lists. TAB_FILTER maps to header tab 2, not 1.
     */
    enum class TabPhoto { TAB_EDIT, TAB_FILTER }

    /**
     * Each method is reached from one item's action or one header tab. Nothing is called while no
     * listener is set.
     */
    interface PhotoEditorListener {
        fun stickerClick()
        fun textClick()
        fun filterClick()
        fun onFocus()
        fun backgroundClick()
        fun changePhotoClick()
        fun collageClick()
        fun flipHClick()
        fun flipVClick()
        fun rotateClick()
        fun cropImageClick()
        fun onAdjustment()
        fun borderClick()
    }

    /**
     * key drives highlighting and the collage-only filter; label is a string resource id.
     */
    private class Item(val key: String, val label: Int, val action: (PhotoEditorListener) -> Unit)

    private var listener: PhotoEditorListener? = null
    /**
     * The empty key matches no item, so nothing is highlighted.
     */
    private var state = ""
    /**
     * Display order of the edit list; notifyItemPosition indexes into it, so a given position
     * means a different item for collage and non-collage types.
     */
    private var editItems = emptyList<Item>()
    /**
     * Index 0 is the edit list and index 1 the filter list, in the order createView adds them.
     */
    private val lists = ArrayList<RecyclerView>()
    /**
     * Each entry is (layout, text, image, underline), in header order edit, add, filter, creative,
     * adjustment; setTab casts element 1 to TextView.
     */
    private var tabs = emptyList<Array<View>>()
    private var tabDetail: View? = null

    /**
     * A collage gets all 12 items; any other type drops the 4 collage-only keys and gets 8. The
     * filter list always has 2 items.
     */
    fun createView(rcItemPhoto: RecyclerView, rcDetailEdit: RecyclerView, llAdsPhoto: LinearLayout, type: TypePhotoEditor) {
        editItems = if (type == TypePhotoEditor.PHOTO_COLLAGE) ALL else ALL.filter { it.key !in COLLAGE_ONLY }
        show(rcItemPhoto, editItems)
        show(rcDetailEdit, ALL.filter { it.key == "FILTER" || it.key == "ADJUST" })
    }

    /** The header's tabs as (layout, text, image, underline) for edit, add, filter, creative and adjustment. */
    fun listenerPhoto(
        llEditor: LinearLayout, llAdd: LinearLayout, llFilter: LinearLayout, llCreative: LinearLayout, llAdjustment: LinearLayout,
        txtEditor: TextView, txtAdd: TextView, txtFilter: TextView, txtCreative: TextView, txtAdjustment: TextView,
        imgEditor: View, imgAdd: View, imgFilter: View, imgCreative: View, imgAdjustment: View,
        bgEditor: View, bgAdd: View, bgFilter: View, bgCreative: View, bgAdjustment: View, rlTabDetail: RelativeLayout,
    ) {
        tabDetail = rlTabDetail
        tabs = listOf(arrayOf(llEditor, txtEditor, imgEditor, bgEditor), arrayOf(llAdd, txtAdd, imgAdd, bgAdd),
            arrayOf(llFilter, txtFilter, imgFilter, bgFilter), arrayOf(llCreative, txtCreative, imgCreative, bgCreative),
            arrayOf(llAdjustment, txtAdjustment, imgAdjustment, bgAdjustment))
        // Only edit and filter switch tabs. The other three call the listener without changing the
        // highlighted tab or item.
        llEditor.setOnClickListener { setTab(TabPhoto.TAB_EDIT) }
        llFilter.setOnClickListener { setTab(TabPhoto.TAB_FILTER) }
        llAdd.setOnClickListener { listener?.changePhotoClick() }
        llCreative.setOnClickListener { listener?.stickerClick() }
        llAdjustment.setOnClickListener { listener?.onAdjustment() }
    }

    /**
     * Edit maps to header index 0 and filter to 2. Before listenerPhoto runs, tabs is empty and
     * tabDetail null, so only the lists switch.
     */
    fun setTab(tab: TabPhoto) {
        val current = if (tab == TabPhoto.TAB_EDIT) 0 else 2
        tabs.forEachIndexed { i, views ->
            (views[1] as TextView).setTextColor(if (i == current) SELECTED else Color.WHITE)
            views[2].alpha = if (i == current) 1f else 0.5f
            views[3].visibility = if (i == current) View.VISIBLE else View.INVISIBLE
        }
        tabDetail?.visibility = View.VISIBLE
        // For example, TAB_FILTER (ordinal 1) shows lists[1] and hides lists[0].
        lists.forEachIndexed { i, list -> list.visibility = if (i == tab.ordinal) View.VISIBLE else View.GONE }
    }

    fun setOnPhotoListener(listener: PhotoEditorListener) {
        this.listener = listener
    }

    fun updateColorItem() = notifyItem("")

    /** Highlights the edit tab's item at [position]; -1 highlights none. */
    fun notifyItemPosition(position: Int) = notifyItem(editItems.getOrNull(position)?.key ?: "")

    /**
     * notifyDataSetChanged rebinds every row, so each one recolours against the new state; the
     * listener is not called.
     */
    fun notifyItem(key: String) {
        state = key
        lists.forEach { it.adapter?.notifyDataSetChanged() }
    }

    fun getStateItem() = state

    /** Picks a photo for the sticker tool (result 111). */
    fun pickImages(activity: Activity) = activity.startActivityForResult(
        Intent(activity, DirectPickImageActivity::class.java).putExtra("KEY_PICK_IMAGE", "PICK_A_PHOTO"), 111)

    /** The frame's tools show once a photo is in the frame. */
    fun checkBitmapFrame(bitmap: Bitmap?) {
        // Only the edit list reacts. INVISIBLE keeps its space in the layout while hidden.
        lists.firstOrNull()?.visibility = if (bitmap == null) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The default is the edit tab with no item highlighted.
     */
    fun setItemDefaultCollage() {
        setTab(TabPhoto.TAB_EDIT)
        updateColorItem()
    }

    /**
     * Rows are bare TextViews with padding given in pixels, not dp.
     */
    private fun show(list: RecyclerView, items: List<Item>) {
        lists.add(list)
        list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                TextView(activity).apply { setPadding(28, 24, 28, 24) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = items[position]
                (holder.itemView as TextView).apply {
                    setText(item.label)
                    setTextColor(if (item.key == state) SELECTED else Color.WHITE)
                    // State is set before the action runs, so a listener reading getStateItem sees
                    // the tapped key.
                    setOnClickListener {
                        notifyItem(item.key)
                        listener?.let(item.action)
                    }
                }
            }

            override fun getItemCount() = items.size
        }
    }

    private companion object {
        val SELECTED = Color.rgb(255, 110, 255)
        /**
         * Keys dropped from the edit list when the type is not a collage.
         */
        val COLLAGE_ONLY = setOf("LAYOUT", "BORDER", "BACKGROUND", "CHANGE")
        /**
         * List order is display order in both lists.
         */
        val ALL = listOf(
            Item("LAYOUT", R.string.collage_layout) { it.collageClick() },
            Item("BORDER", R.string.collage_border) { it.borderClick() },
            Item("BACKGROUND", R.string.collage_background) { it.backgroundClick() },
            Item("FILTER", R.string.collage_filter) { it.filterClick() },
            Item("STICKER", R.string.text_tool_sticker) { it.stickerClick() },
            Item("TEXT", R.string.text_tool_text) { it.textClick() },
            Item("ADJUST", R.string.collage_adjust) { it.onAdjustment() },
            Item("CROP", R.string.collage_crop) { it.cropImageClick() },
            Item("FLIP_H", R.string.collage_flip_h) { it.flipHClick() },
            Item("FLIP_V", R.string.collage_flip_v) { it.flipVClick() },
            Item("ROTATE", R.string.collage_rotate) { it.rotateClick() },
            Item("CHANGE", R.string.collage_change_photo) { it.changePhotoClick() },
        )
    }
}
