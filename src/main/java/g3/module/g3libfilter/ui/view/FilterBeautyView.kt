package g3.module.g3libfilter.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.util.AttributeSet
import lib.mylibutils.CatalogueToolView
import lib.mylibutils.ToolPixels
import org.json.JSONObject

/** Photo filters from the filter catalogue; a filter tints the photo towards the colour of its catalogue image. */
class FilterBeautyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CatalogueToolView(context, attrs) {

    interface FilterBeautyListener {
        fun onCloseFilter()
        fun onApplyFilter(bitmap: Bitmap)
        fun showDialogLock()
    }

    private var tint: Int? = null

    /** Shows [bitmap] and lists the filters of the catalogue at [baseUrl] + [param], in category [cate] if one is
     * named; the [index]th of them (from 1) is applied. */
    fun setBitmapOrigin(bitmap: Bitmap, cate: String, index: Int, baseUrl: String, param: String) {
        tint = null
        showBitmap(bitmap)
        loadCatalogue(baseUrl + param, index - 1) { cate.isEmpty() || it.optString("cate") == cate }
    }

    fun setFilterBeautyListener(listener: FilterBeautyListener) {
        onClose { listener.onCloseFilter() }
        onApply { listener.onApplyFilter(it) }
        onLocked = { listener.showDialogLock() }
    }

    /** Drops the filter being tried, then [done]. */
    fun backFilter(done: () -> Unit) {
        tint = null
        refresh()
        done()
    }

    override fun onPick(item: JSONObject) = image(item) {
        tint = it.getPixel(it.width / 2, it.height / 2)
        refresh()
    }

    override fun render(src: Bitmap): Bitmap {
        val c = tint ?: return src.copy(Bitmap.Config.ARGB_8888, false)
        val scale = { v: Int -> 0.5f + v / 510f }
        return ToolPixels.matrix(src, ColorMatrix().apply { setScale(scale(Color.red(c)), scale(Color.green(c)), scale(Color.blue(c)), 1f) })
    }
}
