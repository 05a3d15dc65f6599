/*
 * Lays a body cut out of the photo over a chosen background, cropped to a chosen aspect ratio.
 * setBitmapOrigin shows the photo and starts the cut-out. Only while the list holds just None and
 * Random does it fetch the portrait catalogue, which it appends after those two rows. Portrait
 * picks go through pick, which stores a bitmap or a random colour; ratio picks set ratio. Both
 * then refresh. render falls back to the plain photo until a body has arrived.
 */
package g3.module.libpotrait.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g3.module.libpotrait.R
import g3.module.libpotrait.adapter.PortraitReskinAdapter
import g3.module.libpotrait.adapter.RatioPortraitReskinAdapter
import g3.module.libpotrait.data.entities.DataPortraitDetail
import g3.module.libpotrait.data.entities.RatioImage
import lib.mylibutils.RemoteUrl
import lib.mylibutils.ToolView
import nv.module.changebackgroundsdk.activity.imageseg.CutBodySDK
import org.json.JSONArray
import kotlin.random.Random

/** The cut-out body on a portrait background from the catalogue (or a random colour, or none) in the picked aspect ratio. */
class PortraitMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    interface PortraitBeautyListener {
        fun onClose()
        fun onApply(bitmap: Bitmap)
    }

    companion object {
        private const val URL_PORTRAIT = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/" +
            "API%2FPortrait%2Fportrait_reskin.json?alt=media&token=YOUR_PORTRAIT_TOKEN"
    }

    // Rows 0 and 1 of the portrait list are the None and Random slots.
    private val portraits = arrayListOf(DataPortraitDetail(""), DataPortraitDetail(""))
    /**
     * The first callback passes a row's bitmap and position to pick. The second gives row 1 a new
     * random hue, at saturation 0.5 and value 0.9, with no bitmap.
     */
    private val portraitAdapter = PortraitReskinAdapter(portraits, { bitmap, position -> pick(bitmap, null, position) },
        { pick(null, Color.HSVToColor(floatArrayOf(Random.nextFloat() * 360, 0.5f, 0.9f)), 1) })
    private val ratioAdapter = RatioPortraitReskinAdapter(arrayListOf(
        RatioImage("Original", R.drawable.portrait_ratio_normal, R.drawable.portrait_ratio_selected, 0f),
        RatioImage("1:1", R.drawable.portrait_ratio_normal, R.drawable.portrait_ratio_selected, 1f),
        RatioImage("4:5", R.drawable.portrait_ratio_normal, R.drawable.portrait_ratio_selected, 0.8f),
        RatioImage("9:16", R.drawable.portrait_ratio_normal, R.drawable.portrait_ratio_selected, 9 / 16f)))
    private var body: Bitmap? = null
    private var background: Bitmap? = null
    private var colour: Int? = null
    private var ratio = 0f

    init {
        controls.orientation = LinearLayout.VERTICAL
        // Both adapters go into stacked horizontal lists, each as wide as the screen.
        listOf(portraitAdapter, ratioAdapter).forEach {
            controls.addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = it
            }, LinearLayout.LayoutParams(resources.displayMetrics.widthPixels, LayoutParams.WRAP_CONTENT))
        }
        ratioAdapter.onItemClick = { item, position ->
            ratio = item.ratio
            ratioAdapter.setItemPlayingPosition(position)
            refresh()
        }
        // Marks Original (ratio 0) at start, matching the initial ratio field.
        ratioAdapter.setItemPlayingPosition(0)
    }

    /** Cuts the body out of [bitmap]; the first time, lists the portrait catalogue and puts the body on its first portrait. */
    fun setBitmapOrigin(bitmap: Bitmap) {
        // Clearing body makes render show the plain photo until the new cut-out arrives.
        body = null
        showBitmap(bitmap)
        // The result is kept only if source is still this same bitmap object, so a late cut-out
        // for an earlier photo is ignored.
        CutBodySDK(context) { bm -> if (source === bitmap) { body = bm; refresh() } }.onCreate(bitmap)
        // Rows beyond the two fixed ones mean the catalogue is already loaded, so it isn't fetched
        // again.
        if (portraits.size > 2) return
        RemoteUrl.loadText(URL_PORTRAIT) { text ->
            val list = runCatching { JSONArray(text) }.getOrNull() ?: return@loadText
            for (i in 0 until list.length()) {
                portraits.add(DataPortraitDetail(RemoteUrl.resolve(list.getJSONObject(i).getString("urlFrames"))))
            }
            portraitAdapter.notifyDataSetChanged()
            // The first catalogue entry sits at index 2; once its image loads it becomes the
            // starting background, and a null image changes nothing.
            portraits.getOrNull(2)?.let { first -> RemoteUrl.loadBitmap(first.urlFrames) { bm -> bm?.let { pick(it, null, 2) } } }
        }
    }

    fun setPortraitBeautyListener(listener: PortraitBeautyListener) {
        onClose { listener.onClose() }
        onApply { listener.onApply(it) }
    }

    private fun pick(bitmap: Bitmap?, randomColour: Int?, position: Int) {
        background = bitmap
        colour = randomColour
        portraitAdapter.checkBgPosition(position)
        refresh()
    }

    override fun render(src: Bitmap): Bitmap {
        val (w, h) = when {
            ratio <= 0f -> src.width to src.height
            // When the photo is wider than the ratio, the height is kept; otherwise the width is
            // kept. E.g. 1000x1000 at 9/16 gives 562x1000, so dx = -219 and both sides are
            // cropped.
            src.width > src.height * ratio -> (src.height * ratio).toInt() to src.height
            else -> src.width to (src.width / ratio).toInt()
        }
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val dx = (w - src.width) / 2f
        val dy = (h - src.height) / 2f
        val cut = body
        val bg = background
        when {
            cut != null && bg != null -> {
                // The larger factor makes the background cover the frame, centred, with overflow
                // cut off. E.g. a 500x500 background in 800x1000 scales by 2 and overhangs 100 on
                // each side.
                val s = maxOf(w.toFloat() / bg.width, h.toFloat() / bg.height)
                canvas.drawBitmap(bg, null, RectF((w - bg.width * s) / 2, (h - bg.height * s) / 2,
                    (w + bg.width * s) / 2, (h + bg.height * s) / 2), Paint(Paint.FILTER_BITMAP_FLAG))
            }
            // The random colour is drawn only behind a body; without one, the else branch draws
            // the photo.
            cut != null && colour != null -> canvas.drawColor(colour!!)
            else -> canvas.drawBitmap(src, dx, dy, null)
        }
        // The body uses the photo's offset, so it lines up over whatever filled the frame.
        cut?.let { canvas.drawBitmap(it, dx, dy, null) }
        return out
    }
}
