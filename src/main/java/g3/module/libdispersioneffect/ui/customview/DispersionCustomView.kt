package g3.module.libdispersioneffect.ui.customview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import g3.module.libdispersioneffect.apputils.DispersionAppUtils
import lib.mylibutils.CatalogueToolView
import nv.module.changebackgroundsdk.activity.imageseg.CutBodySDK

/** Dispersion: the cut-out body broken into fragments through a mask from the dispersion catalogue. */
class DispersionCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CatalogueToolView(context, attrs) {

    private var body: Bitmap? = null

    fun initViewDispersion(bitmap: Bitmap, baseUrl: String, urlMask: String) {
        body = null
        showBitmap(bitmap)
        CutBodySDK(context) { bm: Bitmap ->
            body = bm
            refresh()
        }.onCreate(bitmap)
        loadCatalogue(baseUrl + urlMask)
    }

    fun setListenerCancelAndApply(listener: OnListenerApplyDispersion) {
        onClose { listener.onClickCancel() }
        onApply { listener.onClickApply(it) }
    }

    /** Like a paused GL surface, the picture is dropped while the activity is paused and drawn again on resume. */
    fun onPause() = preview.setImageBitmap(null)

    fun onResume() = refresh()

    override fun render(src: Bitmap): Bitmap {
        val cut = body
        val mask = item
        return if (cut == null || mask == null) src.copy(Bitmap.Config.ARGB_8888, true)
        else DispersionAppUtils().disperse(src, cut, mask)
    }
}
