/*
 * Tints the hair in a photo with a colour taken from the catalogue. setPath finds the hair mask
 * and loads the catalogue, onPick samples the chosen item's image, and render lays that colour
 * over the masked pixels.
 */
package com.example.libhaircolor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import com.example.libhaircolor.model.HairSegmentation
import com.example.libhaircolor.utils.HairUtils
import lib.mylibutils.CatalogueToolView
import org.json.JSONObject

/** Hair colours from the hair catalogue: the colour of an item's image, laid over the hair the hair model finds. */
class HairColorMagicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CatalogueToolView(context, attrs) {

    interface HairListener {
        fun onSaveHair(bitmap: Bitmap)
        fun onCloseHair()
        fun onShowDialog()
    }

    private var mask: Bitmap? = null
    private var colour: Int? = null

    fun setPath(bitmap: Bitmap) {
        mask = HairSegmentation.mask(bitmap)
        // The colour is cleared so that a new photo first renders untouched.
        colour = null
        showBitmap(bitmap)
        loadCatalogue(HairUtils.URL_HAIR)
    }

    fun setHairListener(listener: HairListener) {
        onClose { listener.onCloseHair() }
        onApply { listener.onSaveHair(it) }
        onLocked = { listener.onShowDialog() }
    }

    override fun onPick(item: JSONObject) = image(item) {
        // The centre pixel of the item's image becomes the tint.
        colour = it.getPixel(it.width / 2, it.height / 2)
        refresh()
    }

    override fun render(src: Bitmap): Bitmap {
        val out = src.copy(Bitmap.Config.ARGB_8888, true)
        val c = colour ?: return out
        val tint = mask?.copy(Bitmap.Config.ARGB_8888, true) ?: return out
        // SRC_IN keeps only the pixels the mask covers, now in the colour, and the result is drawn
        // at alpha 140 of 255 over a copy of the photo.
        Canvas(tint).drawColor(c, PorterDuff.Mode.SRC_IN)
        Canvas(out).drawBitmap(tint, 0f, 0f, Paint().apply { alpha = 140 })
        return out
    }
}
