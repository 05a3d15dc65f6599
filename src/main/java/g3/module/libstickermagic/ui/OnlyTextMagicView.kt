/*
 * setUrl stores the quote, font-list and font-zip URLs. createView clears placed texts, loads
 * quotes and then fonts, and lists fonts before quotes. Picking a font sets typeface for texts
 * placed afterwards. Picking a quote hands it to Placements, which handles touches and draws every
 * text in render.
 */
package g3.module.libstickermagic.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import g3.module.libstickermagic.appinterface.OnListenerOnlySticker
import g3.module.libstickermagic.apputils.TextOnConstant
import g3.photoeditor.photomaker.magic.vip.InApp
import lib.mylibutils.ToolView

/** Quotes from the quote catalogue, in a font from the font catalogue, placed on the photo, moved and scaled, then drawn into it. */
class OnlyTextMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    var mOnListenerOnlySticker: OnListenerOnlySticker? = null
    private val placements = Placements(this)
    private var urlQuote = ""
    private var urlFont = ""
    /**
     * The prefix and suffix around a font name that form its zip URL in pickFont.
     */
    private var urlFontZip = "" to ""
    private var typeface = Typeface.DEFAULT
    private var unlocked = false

    init {
        onClose { mOnListenerOnlySticker?.onClickClose(source) }
        onApply { mOnListenerOnlySticker?.onClickApply(it) }
    }

    fun setUrl(
        baseUrl: String, urlQuoteOnline: String, baseUrlFont: String, urlFontOnline: String,
        baseUrlFontZip: String, urlFontOnlineZip: String
    ) {
        urlQuote = baseUrl + urlQuoteOnline
        urlFont = baseUrlFont + urlFontOnline
        urlFontZip = baseUrlFontZip to urlFontOnlineZip
    }

    fun visibleTextBottomLayout(visible: Boolean) {
        controls.visibility = if (visible) VISIBLE else GONE
    }

    /** Empties the photo of texts and lists the catalogue fonts ("Aa name"), then the quotes. */
    fun createView() {
        placements.clear()
        // Choices appear only after both lists arrive. An index below fonts.size is a font; the
        // rest map to quotes[i - fonts.size]. E.g. with 3 fonts, i = 4 gives quotes[1].
        TextOnConstant.loadQuotes(urlQuote) { quotes ->
            TextOnConstant.loadFonts(urlFont) { fonts ->
                addChoices(fonts.map { "Aa ${it.first}" } + quotes) { i ->
                    if (i < fonts.size) pickFont(fonts[i]) else place(quotes[i - fonts.size])
                }
            }
        }
    }

    fun setBitmapOrigin(bitmap: Bitmap, isSave: Boolean, sizeAds: Int, heightBottom: Float) {
        showBitmap(bitmap)
    }

    /** Back: a selected text is let go first (true); otherwise the tool may close (false). */
    fun checkVisible(): Boolean = placements.deselect()

    fun updateBuyVip(isBuy: Boolean) {
        // Unlocking only accumulates, so a false argument never locks again.
        unlocked = unlocked || isBuy
    }

    fun updateIsVideo(isVideo: Boolean) {
        unlocked = unlocked || isVideo
    }

    private fun pickFont(font: Pair<String, Boolean>) {
        // A locked font needs VIP or an earlier unlock; otherwise the lock dialog shows and
        // nothing loads.
        if (font.second && !InApp.isVip() && !unlocked) {
            mOnListenerOnlySticker?.onShowDialogLock()
            return
        }
        TextOnConstant.loadFont(context, font.first, urlFontZip.first + font.first + urlFontZip.second) {
            // A null result keeps the previous typeface. Texts already placed keep the paint they
            // were made with.
            it?.let { face -> typeface = face }
        }
    }

    private fun place(text: String) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.typeface = typeface
            it.textSize = 100f
            it.color = Color.WHITE
            it.setShadowLayer(6f, 3f, 3f, Color.BLACK)
        }
        val metrics = paint.fontMetrics
        // The item is sized to the text's width and its ascent-to-descent height, then scaled to
        // 0.8 of the photo's width.
        placements.add(paint.measureText(text), metrics.descent - metrics.ascent, 0.8f) {
            // A baseline at -ascent puts the top of the text at y = 0, where Placements expects an
            // item to start.
            it.drawText(text, 0f, -metrics.ascent, paint)
        }
    }

    override fun render(src: Bitmap): Bitmap = placements.render(src)
}
