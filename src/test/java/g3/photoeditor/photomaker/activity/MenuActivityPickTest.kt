/*
 * A parameterized Robolectric test over the menu items that open a single photo in the beauty
 * editor. For each row it launches MenuActivity through MenuTestSupport and runs the row's tap. It
 * then answers the picker request named PICK_A_PHOTO with one test photo's path. Last, it checks
 * the next activity started and its extras.
 */
package g3.photoeditor.photomaker.activity

import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.activity.MenuTestSupport.answerPicker
import g3.photoeditor.photomaker.activity.MenuTestSupport.control
import g3.photoeditor.photomaker.activity.MenuTestSupport.gridItem
import g3.photoeditor.photomaker.activity.MenuTestSupport.slot
import g3.photoeditor.photomaker.magic.beauty.BeautyEditorActivity
import g3.photoeditor.photomaker.magic.beauty.EditorTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each menu item that edits one photo: the picker opens, and its photo opens the beauty editor on that item's tool. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class MenuActivityPickTest(
    @Suppress("unused") private val item: String,
    private val tap: (MenuActivity) -> Unit,
    private val cate: String?,
    private val framed: Boolean
) {
    @Test
    fun pickedPhotoOpensTheBeautyEditorOnTheItemsTool() {
        val activity = MenuTestSupport.launch()
        tap(activity)
        // A photo path from EditorTestSupport; the editor must receive exactly this path as
        // PATH_BEAUTY.
        val path = EditorTestSupport.photo().path
        answerPicker(activity, "PICK_A_PHOTO", listOf(path))
        // nextStartedActivity is null when nothing was started, which fails the test at the next
        // line.
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(BeautyEditorActivity::class.java.name, editor.component!!.className)
        assertEquals(path, editor.getStringExtra("PATH_BEAUTY"))
        // getStringExtra returns null for an absent extra, so the Photo editor row, whose cate is
        // null, expects no BEAUTY_CATE at all.
        assertEquals(cate, editor.getStringExtra("BEAUTY_CATE"))
        // Framed rows expect DATA_FRAME_INDEX -1 and an empty DATA_FRAME_CATE; other rows expect
        // both to be absent. extras!! holds because PATH_BEAUTY is always put, so the bundle
        // exists.
        assertEquals(if (framed) -1 else null, editor.extras!!.get("DATA_FRAME_INDEX"))
        assertEquals(if (framed) "" else null, editor.getStringExtra("DATA_FRAME_CATE"))
    }

    companion object {
        /**
         * Each row holds a name, a tap, the expected BEAUTY_CATE and a framed flag; the name only
         * labels the run through {0}. The 23 rows reach their items three ways: control takes a
         * view id, slot takes a number and gridItem takes a string resource. Auto filter and
         * Filter both expect TYPE_BEAUTY_FILTER, and seven rows are framed.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun items(): List<Array<Any?>> = listOf(
            arrayOf("Photo editor", control(R.id.imgPhotoEditor), null, false),
            arrayOf("Auto filter", control(R.id.imgPhotoFilter), "TYPE_BEAUTY_FILTER", false),
            arrayOf("Background changer", control(R.id.imgBgChange), "TYPE_BEAUTY_LIST_COLLAGE", true),
            arrayOf("Sky", control(R.id.imgSkyEditor), "TYPE_BEAUTY_SKY", true),
            arrayOf("Text", control(R.id.imgTextPhoto), "TYPE_BEAUTY_TEXT", false),
            arrayOf("Change face", slot(1), "TYPE_BEAUTY_CHANGE_FACE", false),
            arrayOf("PIP", gridItem(R.string.txt_features_pip), "TYPE_BEAUTY_PIP", false),
            arrayOf("Filter", gridItem(R.string.txt_Filter), "TYPE_BEAUTY_FILTER", false),
            arrayOf("Spiral", gridItem(R.string.txt_features_spiral), "TYPE_BEAUTY_SPIRAL", true),
            arrayOf("Color splash", gridItem(R.string.txt_color_splash), "TYPE_BEAUTY_COLOR_SPLASH", false),
            arrayOf("Glitch", gridItem(R.string.txt_glitch), "TYPE_BEAUTY_GLITCH", true),
            arrayOf("Mirror", gridItem(R.string.home_txt_mirror), "TYPE_BEAUTY_MIRROR", false),
            arrayOf("Portrait", gridItem(R.string.home_txt_portrait), "TYPE_BEAUTY_PORTRAIT", false),
            arrayOf("Emoji background", gridItem(R.string.home_txt_emoji_background), "TYPE_BEAUTY_LIST_BACKGROUND_EMOJI", true),
            arrayOf("Blur background", gridItem(R.string.home_txt_blur_background), "TYPE_BEAUTY_LIST_BACKGROUND_BLUR", true),
            arrayOf("Brush", gridItem(R.string.home_txt_brush), "TYPE_BEAUTY_BRUSH", false),
            arrayOf("Double exposure", gridItem(R.string.home_txt_double_exposure), "TYPE_BEAUTY_DOUBLE_EXPOSURE", false),
            arrayOf("Drip", gridItem(R.string.home_txt_drip), "TYPE_BEAUTY_DRIP", false),
            arrayOf("Sticker", gridItem(R.string.home_txt_sticker), "TYPE_BEAUTY_STICKER", true),
            arrayOf("Cartoon", gridItem(R.string.home_txt_cartoon), "TYPE_BEAUTY_CARTOON", false),
            arrayOf("Style transfer", gridItem(R.string.home_txt_style_transfer), "TYPE_BEAUTY_STYLE_TRANSFER", false),
            arrayOf("Sketch", gridItem(R.string.home_txt_sketch), "TYPE_BEAUTY_SKETCH", false),
            arrayOf("Crop", gridItem(R.string.home_txt_crop), "TYPE_BEAUTY_CROP_IMAGE", false)
        )
    }
}
