/*
 * Blends an overlay image picked from a catalogue onto the photo in SCREEN mode. onCreateEffect
 * clears any old overlay, shows the bitmap and loads the effect catalogue; picking an item fetches
 * its image through image and refreshes once that image is delivered. render draws the overlay
 * stretched over a mutable copy, or returns a plain copy when no overlay is set.
 */
package g3.module.effect.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import g3.module.effect.untils.EffectConstantMagic
import lib.mylibutils.CatalogueToolView
import org.json.JSONObject

/** Effects from the effect catalogue; an effect screens its catalogue image over the whole photo. */
class EffectViewMagic @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CatalogueToolView(context, attrs) {

    interface EffectClickListener {
        fun onClickSave(bitmap: Bitmap)
        fun onClose()
        fun onShowVip()
    }

    private var overlay: Bitmap? = null

    fun onCreateEffect(activity: Activity, bitmap: Bitmap) {
        overlay = null
        showBitmap(bitmap)
        loadCatalogue(EffectConstantMagic.URL_EFFECT)
    }

    fun callbackEffect(listener: EffectClickListener) {
        onClose { listener.onClose() }
        onApply { listener.onClickSave(it) }
        onLocked = { listener.onShowVip() }
    }

    override fun onPick(item: JSONObject) = image(item) {
        overlay = it
        refresh()
    }

    override fun render(src: Bitmap): Bitmap {
        val out = src.copy(Bitmap.Config.ARGB_8888, true)
        overlay?.let {
            // SCREEN only lightens, and alpha 200 of 255 lets part of the photo's own tone remain.
            val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN); alpha = 200 }
            Canvas(out).drawBitmap(it, null, Rect(0, 0, out.width, out.height), paint)
        }
        return out
    }
}
