/*
 * Puts a cut-out body in front of a chosen background. setBitmap starts the body cut and loads the
 * catalogue, and showTab rebuilds the choice strip for a tab and sets its default item. pickImage
 * and the strip taps change image, item and gradient, and render draws the background those fields
 * describe, then the body on top. cate decides both what render draws and which listener method
 * onApply calls.
 */
package g3.module.backgroundchanger.reskin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import g3.module.backgroundchanger.enumcate.BGChangeTypeCate
import g3.module.backgroundchanger.reskin.callback.IBgChangeCallback
import g3.module.backgroundchanger.reskin.datacallback.IBgChangeDataCallback
import g3.photoeditor.photomaker.magic.vip.InApp
import lib.mylibutils.RemoteUrl
import lib.mylibutils.ToolView
import nv.module.changebackgroundsdk.activity.imageseg.CutBodySDK

/**
 * The cut-out body over a new background: a catalogue image, the photo blurred, a colour or gradient, tiled emoji,
 * or the photo through a colour effect. The strip lists the tabs, then the open tab's items.
 */
class BGChangeMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    companion object {
        /**
         * This lives in the companion, so one data callback serves every instance.
         */
        private var dataCallback: IBgChangeDataCallback? = null

        @JvmStatic
        fun setDataCallback(callback: IBgChangeDataCallback?) {
            dataCallback = callback
        }

        private val TABS = listOf("Background", "Blur", "Color", "Emoji", "Effect")
        private val COLOURS = intArrayOf(Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.CYAN, Color.MAGENTA)
        private val GRADIENTS = listOf(Color.RED to Color.BLUE, Color.YELLOW to Color.MAGENTA, Color.CYAN to Color.GREEN)
        private val EMOJIS = listOf("\uD83D\uDE00", "\u2764", "\u2B50", "\uD83C\uDF38")
        private val EFFECTS = listOf("Gray", "Sepia", "Invert")
    }

    private var listener: IBgChangeCallback? = null
    private var cate = BGChangeTypeCate.TYPE_BACKGROUND
    private var body: Bitmap? = null
    private var categories: List<Pair<String, List<Pair<String, Boolean>>>> = emptyList()
    private var category = 0
    private var image: Bitmap? = null
    private var item = 0
    private var gradient = false
    private var unlocked = false

    init {
        onClose { listener?.onClose() }
        // The result goes to the listener method of the open tab; the colour tab splits on whether
        // a gradient is picked.
        onApply { bitmap ->
            listener?.run {
                when (cate) {
                    BGChangeTypeCate.TYPE_BACKGROUND -> onApplyBGChange(bitmap)
                    BGChangeTypeCate.TYPE_BLUR -> onApplyBlur(bitmap)
                    BGChangeTypeCate.TYPE_COLOR -> if (gradient) onApplyGradientColor(bitmap) else onApplySingleColor(bitmap)
                    BGChangeTypeCate.TYPE_EMOJI -> onApplyEmoji(bitmap)
                    BGChangeTypeCate.TYPE_EFFECT -> onApplyEffect(bitmap)
                }
            }
        }
    }

    fun setBGChangeListener(listener: IBgChangeCallback) {
        this.listener = listener
    }

    /** The tab the next [setBitmap] opens, by BGChangeTypeCate ordinal. */
    fun setCateWillShowIndex(index: Int) {
        // entries[index] throws for any index outside 0..4.
        cate = BGChangeTypeCate.entries[index]
    }

    /** Cuts the body out of [bitmap] and opens the chosen tab; the data callback hears when that tab is ready. */
    fun setBitmap(bitmap: Bitmap) {
        body = null
        showBitmap(bitmap)
        // The body is kept only while source is still this same bitmap object, so a cut that
        // finishes for an earlier call is dropped. Until the body arrives, render shows the plain
        // photo.
        CutBodySDK(context) { bm -> if (source === bitmap) { body = bm; refresh() } }.onCreate(bitmap)
        BackgroundChangerPresenterV2.loadBackgrounds { loaded ->
            categories = loaded
            showTab(cate)
            when (cate) {
                BGChangeTypeCate.TYPE_BACKGROUND -> dataCallback?.onBgChangeActive()
                BGChangeTypeCate.TYPE_COLOR -> dataCallback?.onColorActive()
                BGChangeTypeCate.TYPE_EMOJI -> dataCallback?.onEmojiActive()
                else -> {}
            }
        }
    }

    /** Opens the background category called [nameCate] in the tab of ordinal [index]. */
    fun setSelectCate(nameCate: String, index: Int) {
        // An unknown name gives -1, which is raised to category 0.
        category = maxOf(0, categories.indexOfFirst { it.first == nameCate })
        showTab(BGChangeTypeCate.entries[index])
    }

    /** Picks item [index] of the single colours ("SINGLE_COLOR"), the gradients ("GRADIENT_COLOR") or the emoji ("TYPE_EMOJI"). */
    fun gotoDetailScreenWithIndex(index: Int, type: String) {
        gradient = type == "GRADIENT_COLOR"
        // Any type other than the two colour names counts as emoji. The index is clamped to the
        // list, so 9 with six colours gives 5.
        val count = if (gradient) GRADIENTS.size else if (type == "SINGLE_COLOR") COLOURS.size else EMOJIS.size
        item = index.coerceIn(0, count - 1)
        refresh()
    }

    fun updateBuyVip(isBuy: Boolean) {
        // Once this is true it stays true for this view, so later false calls change nothing.
        unlocked = unlocked || isBuy
    }

    fun updateIsVideo(isVideo: Boolean) {
        unlocked = unlocked || isVideo
    }

    private fun showTab(tab: BGChangeTypeCate) {
        cate = tab
        // Switching tabs resets the pick to the first item and to single colours.
        item = 0
        gradient = false
        val images = categories.getOrNull(category)?.second.orEmpty()
        val items = when (tab) {
            // The background tab lists the categories first, then the open category's images.
            BGChangeTypeCate.TYPE_BACKGROUND -> categories.map { "# ${it.first}" } + images.indices.map { "Image ${it + 1}" }
            BGChangeTypeCate.TYPE_BLUR -> (1..4).map { "Blur $it" }
            BGChangeTypeCate.TYPE_COLOR -> COLOURS.indices.map { "Color ${it + 1}" } + GRADIENTS.indices.map { "Gradient ${it + 1}" }
            BGChangeTypeCate.TYPE_EMOJI -> EMOJIS
            BGChangeTypeCate.TYPE_EFFECT -> EFFECTS
        }
        addChoices(TABS + items) { i ->
            val k = i - TABS.size
            when {
                k < 0 -> showTab(BGChangeTypeCate.entries[i])
                tab != BGChangeTypeCate.TYPE_BACKGROUND -> {
                    gradient = k >= COLOURS.size && tab == BGChangeTypeCate.TYPE_COLOR
                    // In the colour tab the gradients follow the six colours, so k = 7 picks
                    // gradient 1.
                    item = if (gradient) k - COLOURS.size else k
                    refresh()
                }
                k < categories.size -> setSelectCate(categories[k].first, tab.ordinal)
                else -> pickImage(images[k - categories.size])
            }
        }
        // The image is cleared so the background tab shows the photo until the first unlocked
        // image loads; if every image is locked, it stays that way.
        image = null
        val first = images.firstOrNull { !it.second }
        if (tab == BGChangeTypeCate.TYPE_BACKGROUND && first != null) pickImage(first) else refresh()
    }

    private fun pickImage(background: Pair<String, Boolean>) {
        // A locked image needs VIP or an unlock from updateBuyVip or updateIsVideo. Otherwise the
        // lock dialog shows and the current image stays.
        if (background.second && !InApp.isVip() && !unlocked) {
            listener?.showDialogLock()
            return
        }
        // A failed load gives null, which leaves the image as it was.
        RemoteUrl.loadBitmap(background.first) { bm -> bm?.let { image = it; refresh() } }
    }

    override fun render(src: Bitmap): Bitmap {
        // Without the cut body the photo is returned as a copy, whatever the tab.
        val cut = body ?: return src.copy(Bitmap.Config.ARGB_8888, true)
        val w = src.width.toFloat()
        val h = src.height.toFloat()
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        when (cate) {
            BGChangeTypeCate.TYPE_BACKGROUND -> image?.let {
                // The image is fitted to cover and centred: a 1000x800 photo and a 500x500 image
                // give s = max(2, 1.6) = 2, which draws a 1000x1000 image with its top at -100.
                val s = maxOf(w / it.width, h / it.height)
                canvas.drawBitmap(it, null, RectF((w - it.width * s) / 2, (h - it.height * s) / 2, (w + it.width * s) / 2, (h + it.height * s) / 2), paint)
            } ?: canvas.drawBitmap(src, 0f, 0f, null)
            BGChangeTypeCate.TYPE_BLUR -> {
                // Blurs by shrinking the photo: items 0..3 give factors 4, 8, 16 and 32, and the
                // small copy is stretched back with filtering. Each side stays at least 1 px.
                val f = 4 shl item
                val small = Bitmap.createScaledBitmap(src, maxOf(1, src.width / f), maxOf(1, src.height / f), true)
                canvas.drawBitmap(small, null, RectF(0f, 0f, w, h), paint)
            }
            BGChangeTypeCate.TYPE_COLOR -> if (gradient) {
                paint.shader = LinearGradient(0f, 0f, w, h, GRADIENTS[item].first, GRADIENTS[item].second, Shader.TileMode.CLAMP)
                canvas.drawPaint(paint)
            } else canvas.drawColor(COLOURS[item])
            BGChangeTypeCate.TYPE_EMOJI -> {
                canvas.drawColor(Color.rgb(255, 240, 200))
                paint.textSize = w / 8
                // The picked emoji is tiled in rows and columns an eighth of the width and height
                // apart, over a light fill.
                for (row in 0..8) for (col in 0..8) canvas.drawText(EMOJIS[item], col * w / 8, (row + 1) * h / 8, paint)
            }
            BGChangeTypeCate.TYPE_EFFECT -> {
                paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply {
                    // Item 0 is Gray and item 1 is Gray scaled per channel for Sepia; any other
                    // item takes the last matrix, which the list names Invert.
                    when (item) {
                        0 -> setSaturation(0f)
                        1 -> { setSaturation(0f); postConcat(ColorMatrix().apply { setScale(1f, 0.85f, 0.6f, 1f) }) }
                        else -> set(floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f))
                    }
                })
                canvas.drawBitmap(src, 0f, 0f, paint)
            }
        }
        // The body is drawn at the origin without scaling, so it lines up only when it has the
        // photo's size.
        canvas.drawBitmap(cut, 0f, 0f, null)
        return out
    }
}
