/*
 * Builds one alert dialog at construction and reuses it on each showDialog, which only clears the
 * text before showing. reloadListTabFont fills the font row with the default font, then adds the
 * catalogue entries once their list arrives. Choosing a font or colour updates both the stored
 * choice and the preview, and both carry over to the next show. OK renders the text through done
 * and passes the bitmap to onText. Every dismissal, OK included, calls the back listener when one
 * is set.
 */
package g3.photoeditor.photomaker.dialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import g3.module.libstickermagic.apputils.TextOnConstant
import g3.moduletextonphoto.utils.UtilsViewText
import g3.photoeditor.photomaker.interfaces.IBitmap
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import g3.photoeditor.photomaker.magic.vip.InApp
import g3.photoeditor.photomaker.magic.vip.VipUtils

/**
 * The add-text dialog: type a text, pick a font from the font catalogue (a locked one asks a user who has not paid
 * for VIP) and a colour. OK draws the text in them into a bitmap for [onText]; closing tells the back listener.
 */
class DialogInputText(private val activity: Activity, private val onText: IBitmap) {
    interface InterFaceDialog {
        fun updateBack()
    }

    private var back: InterFaceDialog? = null
    private var typeface = Typeface.DEFAULT
    private var color = Color.WHITE
    private val input = EditText(activity)
    private val fonts = LinearLayout(activity)
    private val dialog = AlertDialog.Builder(activity)
        .setView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(HorizontalScrollView(activity).apply { addView(fonts) })
            // Updates both the colour that done draws with and the preview's text colour.
            addView(UtilsViewText.colorBar(activity) {
                color = it
                input.setTextColor(it)
            })
        })
        .setPositiveButton(android.R.string.ok) { _, _ -> done() }
        .setNegativeButton(android.R.string.cancel, null)
        .setOnDismissListener { back?.updateBack() }
        .create()

    init {
        input.setBackgroundColor(Color.GRAY)
        input.setTextColor(color)
        reloadListTabFont()
    }

    fun setBackListener(back: InterFaceDialog) {
        this.back = back
    }

    fun showDialog() {
        input.setText("")
        dialog.show()
    }

    /** Lists the default font and the catalogue's fonts again. */
    fun reloadListTabFont() {
        fonts.removeAllViews()
        font("Aa Default") { pick(Typeface.DEFAULT) }
        TextOnConstant.loadFonts(ConstantMagic.BASE_URL_FONT + ConstantMagic.URL_FONT_ONLINE) { list ->
            list.forEach { (name, lock) ->
                font("Aa $name" + if (lock) " VIP" else "") {
                    // A locked font for a non-VIP user opens the VIP offer and is not loaded.
                    if (lock && !InApp.isVip()) return@font VipUtils(activity) {}.showVip()
                    val url = ConstantMagic.BASE_URL_FONT_ZIP + name + ConstantMagic.URL_FONT_ONLINE_ZIP
                    // A null typeface leaves the current font as it was.
                    TextOnConstant.loadFont(activity, name, url) { face -> face?.let(::pick) }
                }
            }
        }
    }

    private fun pick(face: Typeface) {
        typeface = face
        input.typeface = face
    }

    private fun font(name: String, onClick: () -> Unit) = fonts.addView(TextView(activity).apply {
        text = name
        setPadding(24, 16, 24, 16)
        setOnClickListener { onClick() }
    })

    /** The typed lines drawn in the chosen font and colour on a transparent bitmap just their size. */
    private fun done() {
        // Blank input returns before drawing, so onText is not called; blank lines inside the text
        // are kept.
        val lines = input.text.toString().trim().ifEmpty { return }.lines()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.typeface = typeface
            it.textSize = 120f
            it.color = color
        }
        // Line height is descent minus the negative ascent: an ascent of -111 and a descent of 29
        // give 140.
        val line = paint.descent() - paint.ascent()
        // Each side gets one extra pixel so truncation cannot give zero; two lines of 140 give a
        // height of 281.
        val bitmap = Bitmap.createBitmap(lines.maxOf { paint.measureText(it) }.toInt() + 1, (line * lines.size).toInt() + 1, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Shifting by -ascent puts the top of line i at i line heights, so the first line starts
        // at the top edge.
        lines.forEachIndexed { i, text -> canvas.drawText(text, 0f, i * line - paint.ascent(), paint) }
        onText.onCompleted(bitmap)
    }
}
