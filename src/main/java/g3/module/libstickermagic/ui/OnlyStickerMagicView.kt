package g3.module.libstickermagic.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import g3.module.libstickermagic.appinterface.OnListenerOnlySticker
import g3.module.libstickermagic.apputils.StickerConstant
import g3.photoeditor.photomaker.magic.vip.InApp
import lib.mylibutils.RemoteUrl
import lib.mylibutils.ToolView

/** Stickers from the sticker catalogue (or a picked photo) placed on the photo, moved and scaled, then drawn into it. */
class OnlyStickerMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    var mOnListenerOnlySticker: OnListenerOnlySticker? = null
    private val placements = Placements(this)
    private var url = ""
    private var unlocked = false

    init {
        onClose { mOnListenerOnlySticker?.onClickClose(source) }
        onApply { mOnListenerOnlySticker?.onClickApply(it) }
    }

    fun setUrl(baseUrl: String, urlOnline: String) {
        url = baseUrl + urlOnline
    }

    fun visibleStickerBottomLayout(visible: Boolean) {
        controls.visibility = if (visible) VISIBLE else GONE
    }

    /** Empties the photo of stickers and lists the catalogue, after a "Photo" item that picks an image. */
    fun createView() {
        placements.clear()
        StickerConstant.loadStickers(url) { stickers ->
            addChoices(listOf("Photo") + stickers.indices.map { "Sticker ${it + 1}" }) { i ->
                if (i == 0) mOnListenerOnlySticker?.onPickImage() else pick(stickers[i - 1])
            }
        }
    }

    fun setBitmapOrigin(bitmap: Bitmap, isSave: Boolean, sizeAds: Int, heightBottom: Float) {
        showBitmap(bitmap)
    }

    fun setStickerImageOrBody(path: String) {
        BitmapFactory.decodeFile(path)?.let { place(it) }
    }

    /** Back: a selected sticker is let go first (true); otherwise the tool may close (false). */
    fun checkBehavior(): Boolean = placements.deselect()

    fun updateBuyVip(isBuy: Boolean) {
        unlocked = unlocked || isBuy
    }

    fun updateIsVideo(isVideo: Boolean) {
        unlocked = unlocked || isVideo
    }

    private fun pick(sticker: Pair<String, Boolean>) {
        if (sticker.second && !InApp.isVip() && !unlocked) {
            mOnListenerOnlySticker?.onShowDialogLock()
            return
        }
        RemoteUrl.loadBitmap(sticker.first) { it?.let(::place) }
    }

    private fun place(image: Bitmap) =
        placements.add(image.width.toFloat(), image.height.toFloat(), 1 / 3f) { it.drawBitmap(image, 0f, 0f, null) }

    override fun render(src: Bitmap): Bitmap = placements.render(src)
}
