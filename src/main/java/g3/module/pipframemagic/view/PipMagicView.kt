/*
 * Shows the photo inside a catalogue frame over a blurred background and reports the tool's events
 * to a PipListener. setDataStart loads the PIP catalogue, and render composes the picture through
 * PipUtils.createPip with the current frame. The Background action shows a spinner while the
 * listener fetches a picture, which setBitmapBackground then applies.
 */
package g3.module.pipframemagic.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ProgressBar
import g3.module.pipframemagic.utils.PipUtils
import lib.mylibutils.CatalogueToolView

/** Picture in picture: the photo inside a frame from the PIP catalogue, over a blurred background. */
class PipMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CatalogueToolView(context, attrs) {

    interface PipListener {
        fun onClose()
        fun onApply(bitmap: Bitmap)
        fun onChangePip()
        fun onShowDialogUnlock()
    }

    private var background: Bitmap? = null
    private val loading = ProgressBar(context).apply { visibility = GONE }

    init {
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * index is passed less one, so 1 becomes 0, and only entries whose cate field equals cate are
     * kept.
     */
    fun setDataStart(index: Int, cate: String) = loadCatalogue(PipUtils.urlPip(), index - 1) { it.optString("cate") == cate }

    /** The photo; until another picture is picked, the blurred photo itself is the background. */
    fun setBitmap(bitmap: Bitmap) {
        background = null
        showBitmap(bitmap)
    }

    fun setBitmapBackground(bitmap: Bitmap) {
        background = bitmap
        hideLoading()
        refresh()
    }

    fun hideLoading() {
        loading.visibility = GONE
    }

    fun setPipListener(listener: PipListener) {
        onClose { listener.onClose() }
        onApply { listener.onApply(it) }
        onLocked = { listener.onShowDialogUnlock() }
        addAction("Background") {
            // The spinner stays visible until setBitmapBackground or hideLoading runs.
            loading.visibility = VISIBLE
            listener.onChangePip()
        }
    }

    override fun render(src: Bitmap): Bitmap = PipUtils.createPip(src, background ?: src, item)
}
