/*
 * Wires the collage screen's tool views to the editor. Each listener method registers callbacks
 * that close every tool on apply or cancel and pass the result bitmap on. Each show method opens
 * one tool on a photo through open. Only the visibility of the five tool views and onFilterResult
 * are held between calls. Opening reports each time it succeeds, and closing reports only when a
 * view was actually visible. Sticker and text results reach the cell only after
 * listenerBeautyFilter has run; before that, the empty default drops them.
 */
package g3.photoeditor.photomaker.utils.photoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.collage.ManagerCollage
import g3.module.cropmagic.ui.listener.ICropListener
import g3.module.cropmagic.ui.view.CropMagicView
import g3.module.filtermodule.appinterface.OnListenerAdjustView
import g3.module.filtermodule.ui.customview.AdjustCustomView
import g3.module.g3libfilter.ui.view.FilterBeautyView
import g3.module.libstickermagic.appinterface.OnListenerOnlySticker
import g3.module.libstickermagic.ui.OnlyStickerMagicView
import g3.module.libstickermagic.ui.OnlyTextMagicView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.activity.DirectPickImageActivity
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import g3.photoeditor.photomaker.magic.vip.VipUtils

/**
 * Hosts the beauty tools in the collage editor: filter, crop, adjust, sticker and text, each on the photo it is given
 * or on the selected (else the first) cell's photo. Opening a tool hides the top bar and the cell details
 * ([onShowTopBar] false, [onToolOpened]); closing it shows the bar and clears the tab ([onShowTopBar] true,
 * [onToolClosed]). Sticker and text results go the filter's way, to the cell. Locked items ask for VIP.
 */
class CollageBeauty(
    private val activity: Activity,
    private val onShowTopBar: (Boolean) -> Unit,
    private val onToolClosed: () -> Unit,
    private val onToolOpened: () -> Unit,
    private val onStickerPicked: () -> Unit,
) {
    /**
     * The views are looked up once, at construction, so the activity's content view must already
     * be set before this class is built.
     */
    private val collage: ManagerCollage = activity.findViewById(R.id.managerCollage)
    private val filterView: FilterBeautyView = activity.findViewById(R.id.collageFilterView)
    private val cropView: CropMagicView = activity.findViewById(R.id.collageCropView)
    private val adjustView: AdjustCustomView = activity.findViewById(R.id.collageAdjustView)
    private val stickerLayout: View = activity.findViewById(R.id.collageStickerLayout)
    private val stickerView: OnlyStickerMagicView = activity.findViewById(R.id.collageStickerView)
    private val textLayout: View = activity.findViewById(R.id.collageTextLayout)
    private val textView: OnlyTextMagicView = activity.findViewById(R.id.collageTextView)
    private val vipUtils = VipUtils(activity) {}
    /**
     * The filter's apply handler, reused by sticker and text apply. It is empty until
     * listenerBeautyFilter stores one, so earlier results are dropped.
     */
    private var onFilterResult: (Bitmap) -> Unit = {}

    /**
     * One listener object serves both the sticker and the text view, so picking, applying and
     * closing behave the same in both.
     */
    fun listenerSticker() {
        val listener = object : OnListenerOnlySticker {
            // Starts the picker with request code 111, so the activity can tell this result apart
            // from a change-photo result (110).
            override fun onPickImage() = pick(REQUEST_STICKER_IMAGE)

            override fun onShowDialogLock() = vipUtils.showVip()

            // Apply closes every tool first, then passes a non-null bitmap to onFilterResult; a
            // null bitmap only closes.
            override fun onClickApply(bitmap: Bitmap?) {
                hideFocusSticker()
                bitmap?.let(onFilterResult)
            }

            // Close discards the bitmap it is given.
            override fun onClickClose(bitmap: Bitmap?) = hideFocusSticker()
        }
        stickerView.mOnListenerOnlySticker = listener
        textView.mOnListenerOnlySticker = listener
    }

    /**
     * The crop result goes to its own onApply, not to onFilterResult.
     */
    fun listenerCrop(onApply: (Bitmap) -> Unit) = cropView.setCropListener(object : ICropListener {
        override fun onApplyCrop(bitmap: Bitmap) {
            hideFocusSticker()
            onApply(bitmap)
        }

        override fun onClose() = hideFocusSticker()
    })

    /**
     * Storing onApply here is what lets sticker and text apply reach the same destination as the
     * filter.
     */
    fun listenerBeautyFilter(onApply: (Bitmap) -> Unit) {
        onFilterResult = onApply
        filterView.setFilterBeautyListener(object : FilterBeautyView.FilterBeautyListener {
            override fun onCloseFilter() = hideFocusSticker()

            override fun onApplyFilter(bitmap: Bitmap) {
                hideFocusSticker()
                onApply(bitmap)
            }

            override fun showDialogLock() = vipUtils.showVip()
        })
    }

    fun listenerAdjustMagic(onApply: (Bitmap) -> Unit) = adjustView.setOnListenerAdjust(object : OnListenerAdjustView {
        override fun onClickCancel() = hideFocusSticker()

        // A null bitmap still closes the tool but passes nothing on.
        override fun onClickApply(bitmap: Bitmap?) {
            hideFocusSticker()
            bitmap?.let(onApply)
        }
    })

    fun showBeautyFilter(bitmap: Bitmap?) = open(filterView, bitmap) {
        filterView.setBitmapOrigin(it, "", 0, ConstantMagic.URL_BEAUTY_FILTER, ConstantMagic.URL_PARAM_FILTER)
    }

    fun showCropView(bitmap: Bitmap?) = open(cropView, bitmap) { cropView.setPathImage(it) }

    fun showAdjust(bitmap: Bitmap?) = open(adjustView, bitmap) { adjustView.setBitmapOrigin(it) }

    /**
     * Called with null, so the photo is always the selected cell's; with no cell photo the sticker
     * layout stays hidden and no callback runs.
     */
    fun showSticker() = open(stickerLayout, null) {
        stickerView.setUrl(ConstantMagic.BASE_URL_STICKER_TEXT, ConstantMagic.URL_STICKER_ONLINE_TEXT)
        stickerView.visibleStickerBottomLayout(true)
        stickerView.createView()
        stickerView.setBitmapOrigin(it, false, SIZE_ADS, 230f)
    }

    fun showTextOn() = open(textLayout, null) {
        textView.setUrl(ConstantMagic.EN_BASE_URL, ConstantMagic.EN_URL_QUOTE_ONLINE, ConstantMagic.BASE_URL_FONT,
            ConstantMagic.URL_FONT_ONLINE, ConstantMagic.BASE_URL_FONT_ZIP, ConstantMagic.URL_FONT_ONLINE_ZIP)
        textView.visibleTextBottomLayout(true)
        textView.createView()
        textView.setBitmapOrigin(it, false, SIZE_ADS, 265f)
    }

    /**
     * Every tool listener closes through this, so whichever tool was open, the top bar returns and
     * onToolClosed runs once.
     */
    fun hideFocusSticker() = hide(filterView, cropView, adjustView, stickerLayout, textLayout)

    /**
     * Closes only the text layout; if it is already hidden, nothing is reported even when another
     * tool is open.
     */
    fun hideInputText() = hide(textLayout)

    fun hideViewCustomTextAndSticker() = hide(stickerLayout, textLayout)

    fun hideRootSticker() = hide(stickerLayout)

    /**
     * Reads only the text layout's visibility, not whether the text view has content.
     */
    fun isShowText() = textLayout.visibility == View.VISIBLE

    /** Picks the photo that replaces the selected cell (result 110). */
    fun pickImages() = pick(REQUEST_CHANGE_PHOTO)

    /**
     * A null intent or a missing extra gives an empty list, never null.
     */
    fun getPathString(data: Intent?): List<String> = data?.getStringArrayListExtra("KEY_GET_IMAGE") ?: emptyList()

    /**
     * The path is set on the sticker view before onStickerPicked runs, so the callback sees the
     * new sticker.
     */
    fun setPathForStickerImageOrBody(path: String) {
        stickerView.setStickerImageOrBody(path)
        onStickerPicked()
    }

    /**
     * The photo is the given bitmap, else the collage's selected one. If both are null it returns
     * before any callback. The view is made visible before show hands it the photo.
     */
    private fun open(view: View, bitmap: Bitmap?, show: (Bitmap) -> Unit) {
        val photo = bitmap ?: collage.selectedBitmap() ?: return
        onToolOpened()
        onShowTopBar(false)
        view.visibility = View.VISIBLE
        show(photo)
    }

    /**
     * Filtering first keeps the callbacks honest: hideRootSticker while only text is open changes
     * nothing and reports nothing.
     */
    private fun hide(vararg views: View) {
        val shown = views.filter { it.visibility == View.VISIBLE }
        if (shown.isEmpty()) return
        shown.forEach { it.visibility = View.GONE }
        onShowTopBar(true)
        onToolClosed()
    }

    /**
     * Both request codes use the same picker intent; only the code tells the results apart.
     */
    private fun pick(requestCode: Int) = activity.startActivityForResult(
        Intent(activity, DirectPickImageActivity::class.java).putExtra("KEY_PICK_IMAGE", "PICK_A_PHOTO"), requestCode)

    private companion object {
        const val REQUEST_CHANGE_PHOTO = 110
        const val REQUEST_STICKER_IMAGE = 111
        const val SIZE_ADS = 50
    }
}
