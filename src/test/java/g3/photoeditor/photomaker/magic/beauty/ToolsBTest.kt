/*
 * Runs the remaining editor tools end to end on a written photo: each is opened by menu category
 * or by its name in the creative strip, then worked, applied, checked by pixels and undone. The
 * parameterised class shares one path: wait for the tool's controls, run its work step, wait until
 * the live result already passes its check, then apply and undo. The own-path class covers tools
 * whose flow leaves that pattern. It answers the photo picker through Robolectric's shadow
 * activity, reads the sky composite through a callback, confirms dialogs and steps the looper
 * clock for tools that post delayed work. Top-level helpers draw a stroke, lay out a whole list
 * and pick photos.
 */
package g3.photoeditor.photomaker.magic.beauty

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.beauty.EditorTestSupport.settle
import g3.photoeditor.photomaker.magic.beauty.EditorTestSupport.shown
import g3.photoeditor.photomaker.sky.module.ui.customview.MGSTouchView
import java.io.File
import java.time.Duration
import lib.mylibutils.CatalogueToolView
import lib.mylibutils.ToolPixels
import lib.mylibutils.ToolView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Tools that open, take their first style (or a stroke), apply and undo alike, each with the check its name asks for. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class ToolsBTest(@Suppress("unused") private val name: String, private val tool: Tool) {

    /**
     * strip is a string resource naming the item in the creative strip, and 0 means the tool is
     * opened by category instead. check takes the picture before and after.
     */
    class Tool(val cate: String?, val view: Int, val strip: Int = 0, val photo: () -> File = { EditorTestSupport.photo() },
               val work: (ToolView) -> Unit = {}, val check: (Bitmap, Bitmap) -> Boolean)

    @Test
    fun appliesAndUndoes() {
        // A tool may supply its own photo, such as the banded one for drip.
        val a = EditorTestSupport.start(tool.cate, tool.photo().path)
        val photo = shown(a)
        if (tool.strip != 0) strip(a, R.id.mgBeautyEditorLayoutTabCreative, tool.strip)
        val v = a.findViewById<ToolView>(tool.view)
        // Controls fill after the tool loads its items, so nothing is worked until there is at
        // least one.
        settle { v.controls.childCount > 0 }
        tool.work(v)
        // The same check runs on the live result first, so apply waits until the preview already
        // shows the effect. If it never does, settle gives up after ten seconds and the test goes
        // on.
        settle { v.result?.let { tool.check(photo, it) } == true }
        v.btnApply.performClick()
        // A new bitmap object on screen marks the apply.
        settle { shown(a) !== photo }
        assertTrue(tool.check(photo, shown(a)))
        // undone returns the comparison, so the assertion is made here.
        assertTrue(undone(a, photo))
    }

    companion object {
        /**
         * (120, 160) is the middle of the 240 by 320 photo, inside the figure's largest circle
         * (centre 120, 150, radius 40).
         */
        private val centre = 120 to 160

        private fun px(b: Bitmap, p: Pair<Int, Int>) = b.getPixel(p.first, p.second)
        private fun differs(a: Bitmap, b: Bitmap) = !a.sameAs(b)
        /**
         * Total luminance over all 76800 pixels, summed as Long.
         */
        private fun brightness(b: Bitmap) = ToolPixels.pixels(b).sumOf { ToolPixels.luminance(it).toLong() }

        /** The background around the cut-out body changed, the body in the middle kept. */
        private fun newBackground(a: Bitmap, b: Bitmap) = px(a, 2 to 2) != px(b, 2 to 2) && px(a, centre) == px(b, centre)

        /**
         * Checks name the photo before as a and the result as b. Frames must make the point at 16%
         * of the width and half the height, (38, 160) here, red above 150 with green below 100.
         * Focus must change (2, 108), just above the sky's lower edge at 110, and keep the centre.
         * Drip must keep the top corner and change some pixel on row 295.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun tools() = listOf(
            arrayOf("remove object", Tool("TYPE_BEAUTY_REMOVE_OBJECT", R.id.removeObjectView, work = { stroke(it) }) { a, b ->
                differs(a, b) && px(a, 2 to 2) == px(b, 2 to 2) }),
            arrayOf("frames", Tool("TYPE_BEAUTY_FRAME", R.id.mFrameCustomView) { a, b ->
                px(a, 1 to 1) != px(b, 1 to 1) && px(b, b.width * 16 / 100 to b.height / 2).let { Color.red(it) > 150 && Color.green(it) < 100 } }),
            arrayOf("double exposure", Tool("TYPE_BEAUTY_DOUBLE_EXPOSURE", R.id.deDoubleExposureView) { a, b -> brightness(b) > brightness(a) }),
            arrayOf("dispersion", Tool(null, R.id.mDispersionCustomView, R.string.beauty_item_dispersion) { a, b -> differs(a, b) }),
            arrayOf("focus", Tool(null, R.id.foFocusView, R.string.beauty_item_focus) { a, b ->
                px(a, 2 to 108) != px(b, 2 to 108) && px(a, centre) == px(b, centre) }),
            arrayOf("drip", Tool("TYPE_BEAUTY_DRIP", R.id.dripMagicView, photo = ::bands) { a, b ->
                px(a, 2 to 2) == px(b, 2 to 2) && (0 until 240).any { x -> px(a, x to 295) != px(b, x to 295) } }),
            arrayOf("portrait", Tool("TYPE_BEAUTY_PORTRAIT", R.id.portraitMagicView, check = ::newBackground)),
            arrayOf("background changer", Tool("TYPE_BEAUTY_CHANGE_BG", R.id.viewBgChange, work = {
                it.controls.getChildAt(6).performClick() }, check = ::newBackground)),
            arrayOf("brush", Tool("TYPE_BEAUTY_BRUSH", R.id.brushViewMagic, work = { stroke(it) }) { _, b ->
                ToolPixels.pixels(b).any { it == Color.RED } }),
            arrayOf("stickers", Tool("TYPE_BEAUTY_STICKER", R.id.onlyStickerMagicViewRoot, work = {
                it.controls.getChildAt(1).performClick() }) { a, b -> differs(a, b) }),
            arrayOf("text", Tool("TYPE_BEAUTY_TEXT", R.id.onlyTextMagicViewRoot, work = {
                it.controls.getChildAt(it.controls.childCount - 1).performClick() }) { a, b -> differs(a, b) }),
        )

        /** Horizontal bands of colour, so what runs down from the body shows. */
        private fun bands(): File = EditorTestSupport.photo("bands.png").also { f ->
            val b = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888)
            // Integer division makes 8-pixel bands, and each band's hue steps 50 degrees modulo
            // 360. Rows 0 to 7 get hue 0, rows 8 to 15 hue 50, and rows 64 to 71 hue 40.
            for (y in 0 until 320) for (x in 0 until 240) b.setPixel(x, y, Color.HSVToColor(floatArrayOf(y / 8 * 50f % 360, 0.7f, 0.8f)))
            // Overwrites the file the shared helper just wrote, keeping its name and size.
            f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}

/** A finger drawn across the middle of the picture. */
private fun stroke(v: ToolView) {
    // The points are in bitmap coordinates, from (60, 150) to (180, 170). mapPoints turns them in
    // place into view coordinates through the preview's image matrix.
    val p = floatArrayOf(60f, 150f, 180f, 170f).also { v.preview.imageMatrix.mapPoints(it) }
    val t = SystemClock.uptimeMillis()
    // Sends DOWN at the first point, then MOVE and UP at the second. The index picks the x and the
    // next entry the y, and every event shares one timestamp.
    listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 2, MotionEvent.ACTION_UP to 2).forEach { (action, i) ->
        v.preview.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[i], p[i + 1], 0))
    }
}

/** The list laid out wide enough to hold every item, as the user sees it. */
private fun items(rv: RecyclerView): List<View> {
    // A RecyclerView only creates child views for what fits, so it is measured and laid out 9000
    // pixels wide to make every item a child.
    rv.measure(View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 9000, 300)
    return (0 until rv.childCount).map(rv::getChildAt)
}

/** Taps the tool called [name] in the strip of [tab]. */
private fun strip(a: BeautyEditorActivity, tab: Int, name: Int) {
    a.findViewById<View>(tab).performClick()
    // The item is found by matching its label text to the string resource; first throws if no item
    // matches.
    items(a.findViewById(R.id.rcViewItem)).first { it.findViewById<TextView>(R.id.txtItemMagic).text == a.getString(name) }.performClick()
}

/** A picture of one colour, as a photo the user picks. */
private fun plain(colour: Int): File = File(RuntimeEnvironment.getApplication().cacheDir, "plain.png").also { f ->
    f.outputStream().use { Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** Answers the editor's photo picker (request 110) with [file]. */
private fun pick(a: BeautyEditorActivity, file: File) {
    // Reads and consumes the last activity started for a result, which must be the picker with
    // request code 110.
    val started = shadowOf(a).nextStartedActivityForResult
    assertEquals(110, started.requestCode)
    // The result carries the path in a one-item list under KEY_GET_IMAGE and is delivered with
    // RESULT_OK to the activity's result handler.
    shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("KEY_GET_IMAGE", arrayListOf(file.path)))
}

/**
 * Presses undo and reports whether the shown picture equals the photo again, leaving the assertion
 * to the caller.
 */
private fun undone(a: BeautyEditorActivity, photo: Bitmap): Boolean {
    a.findViewById<View>(R.id.imgUndoBeauty).performClick()
    return shown(a).sameAs(photo)
}

/** Like settle, but lets the clock run on, for tools that wait on delayed steps. */
private fun later(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    // idleFor moves the looper's clock 100 ms each round, so delayed posts come due, which the
    // idle in settle does not do. It stops once done holds or ten real seconds pass.
    while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** The tools with a path of their own. */
@RunWith(RobolectricTestRunner::class)
class ToolsBOwnPathTest {
    @Test
    fun creativeFrameShowsThePickedPhoto() {
        // Waits for more than one control, clicks the first to open the picker, and answers with a
        // plain green 120 by 120 picture.
        val a = EditorTestSupport.start("CATE_CREATIVE_FRAME")
        val photo = shown(a)
        val v = a.findViewById<CatalogueToolView>(R.id.creativeFrameMagicView)
        settle { v.controls.childCount > 1 }
        v.controls.getChildAt(0).performClick()
        pick(a, plain(Color.GREEN))
        // The tool's source must hold the picked photo, checked at its centre (60, 60), before
        // apply.
        settle { v.source?.getPixel(60, 60) == Color.GREEN }
        v.btnApply.performClick()
        settle { shown(a) !== photo }
        assertEquals(Color.GREEN, shown(a).getPixel(60, 60))
        assertTrue(undone(a, photo))
    }

    @Test
    fun pipTakesThePickedBackground() {
        val a = EditorTestSupport.start("TYPE_BEAUTY_PIP")
        val photo = shown(a)
        val v = a.findViewById<CatalogueToolView>(R.id.pipMagicView)
        settle { v.controls.childCount > 1 }
        v.controls.getChildAt(0).performClick()
        pick(a, plain(Color.MAGENTA))
        // The picked colour must fill the background, so corner (1, 1) turns magenta while the
        // figure's centre keeps the photo's pixel.
        settle { v.result?.getPixel(1, 1) == Color.MAGENTA }
        v.btnApply.performClick()
        settle { shown(a) !== photo }
        assertEquals(Color.MAGENTA, shown(a).getPixel(1, 1))
        assertEquals(photo.getPixel(120, 160), shown(a).getPixel(120, 160))
        assertTrue(undone(a, photo))
    }

    @Test
    fun skyTakesItsThreeLayers() {
        val a = EditorTestSupport.start("TYPE_BEAUTY_SKY")
        val photo = shown(a)
        val touch = a.findViewById<MGSTouchView>(R.id.mgNewSkyDrawView)
        // saveOrigin answers through a callback, and composed returns null unless the answer comes
        // before it returns.
        fun composed(): Bitmap? { var b: Bitmap? = null; touch.saveOrigin { b = it }; return b }
        settle { composed() != null }
        var last = composed()!!
        // Goes through the sky, overlay and element lists in turn. A tab of 0 means the sky list
        // is already shown, so no tab is clicked.
        for ((tab, list) in listOf(0 to R.id.mpSkyRcvItemSky, R.id.mgSkyLayoutMenuOverlay to R.id.mpSkyRcvItemOverlay,
                R.id.mgSkyLayoutMenuElement to R.id.mpSkyRcvItemElement)) {
            if (tab != 0) a.findViewById<View>(tab).performClick()
            val rv = a.findViewById<RecyclerView>(list)
            settle { (rv.adapter?.itemCount ?: 0) > 0 }
            // Picking the first item of each list must change the composite from the last one, so
            // each layer adds something.
            items(rv)[0].performClick()
            settle { composed()?.sameAs(last) == false }
            assertFalse(composed()!!.sameAs(last))
            last = composed()!!
        }
        a.findViewById<View>(R.id.mgMagicIvTick).performClick()
        settle { shown(a) !== photo }
        // After the tick, the editor shows exactly the last composite.
        assertTrue(shown(a).sameAs(last))
        assertTrue(undone(a, photo))
    }

    @Test
    fun funnyFaceBloatsTheFace() {
        val a = EditorTestSupport.start("TYPE_BEAUTY_FUNNY_FACE")
        val photo = shown(a)
        val rv = a.findViewById<RecyclerView>(R.id.mgRcvSaveAuto)
        // The face list fills after delayed steps, so the clock is run with later rather than
        // settle.
        later { (rv.adapter?.itemCount ?: 0) > 0 }
        items(rv)[0].performClick()
        a.findViewById<View>(R.id.mgAutoMakerImSaveFilter).performClick()
        settle { shown(a) !== photo }
        // The result may be sized differently, so the photo is scaled to it before comparing. The
        // face must change while corner (1, 1) keeps its colour.
        val before = Bitmap.createScaledBitmap(photo, shown(a).width, shown(a).height, true)
        assertFalse(shown(a).sameAs(before))
        assertEquals(before.getPixel(1, 1), shown(a).getPixel(1, 1))
        assertTrue(undone(a, photo))
    }

    @Test
    fun funnyFaceNoneTakesBackAPickAndWorksWithoutAFace() {
        val a = EditorTestSupport.start("TYPE_BEAUTY_FUNNY_FACE")
        val photo = shown(a)
        val rv = a.findViewById<RecyclerView>(R.id.mgRcvSaveAuto)
        later { (rv.adapter?.itemCount ?: 0) > 0 }
        items(rv)[0].performClick()
        // None after a pick must give back the photo as it was, scaled to the result's size.
        a.findViewById<View>(R.id.mgAutoLayoutNone).performClick()
        a.findViewById<View>(R.id.mgAutoMakerImSaveFilter).performClick()
        settle { shown(a) !== photo }
        assertTrue(shown(a).sameAs(Bitmap.createScaledBitmap(photo, shown(a).width, shown(a).height, true)))
        // A photo with no face: None is still a plain choice.
        val b = EditorTestSupport.start("TYPE_BEAUTY_FUNNY_FACE", plain(Color.GRAY).path)
        // On a plain grey photo no face is found, and None must leave the no-face notice showing.
        later { b.findViewById<View>(R.id.mgAutoMakerNotFace).isShown }
        b.findViewById<View>(R.id.mgAutoLayoutNone).performClick()
        assertTrue(b.findViewById<View>(R.id.mgAutoMakerNotFace).isShown)
    }

    @Test
    fun faceSwapTakesTheFaceFromItsMaskEditor() {
        val a = EditorTestSupport.start("TYPE_BEAUTY_CHANGE_FACE")
        val photo = shown(a)
        val v = a.findViewById<ToolView>(R.id.faceSwapView)
        // The tool first shows a catalogue face on the photo, and that result is kept to tell it
        // apart from the masked one.
        settle { v.result?.sameAs(photo) == false }
        val catalogueFace = v.result!!
        // The last control opens the mask editor. Its second list item is chosen and saved, and
        // the confirm dialog accepted.
        v.controls.getChildAt(v.controls.childCount - 1).performClick()
        settle { (a.findViewById<RecyclerView>(R.id.horizontalBlurFaceScrollView)?.adapter?.itemCount ?: 0) > 1 }
        items(a.findViewById(R.id.horizontalBlurFaceScrollView))[1].performClick()
        a.findViewById<View>(R.id.saveButton).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { v.result?.sameAs(catalogueFace) == false }
        v.btnApply.performClick()
        settle { shown(a) !== photo }
        // The result must differ from both the photo and the catalogue face, with corner (1, 1)
        // unchanged.
        assertFalse(shown(a).sameAs(photo) || shown(a).sameAs(catalogueFace))
        assertEquals(photo.getPixel(1, 1), shown(a).getPixel(1, 1))
        assertTrue(undone(a, photo))
    }

    @Test
    fun spiralGoesThroughItsFocusStep() {
        val a = EditorTestSupport.start("TYPE_BEAUTY_SPIRAL")
        val photo = shown(a)
        val spiral = a.findViewById<ToolView>(R.id.mSpiralCustomView)
        settle { spiral.controls.childCount > 1 }
        // The first spiral option passes through the focus tool, where its second control is
        // chosen and a stroke drawn before applying.
        spiral.controls.getChildAt(0).performClick()
        val focus = a.findViewById<ToolView>(R.id.mFocusBeautyCustomView)
        assertEquals(View.VISIBLE, focus.visibility)
        focus.controls.getChildAt(1).performClick()
        stroke(focus)
        focus.btnApply.performClick()
        // Back in the spiral view, its second option makes the result.
        settle { spiral.visibility == View.VISIBLE && spiral.controls.childCount > 1 }
        spiral.controls.getChildAt(1).performClick()
        settle { spiral.result?.sameAs(photo) == false }
        spiral.btnApply.performClick()
        settle { shown(a) !== photo }
        assertFalse(shown(a).sameAs(photo))
        assertTrue(undone(a, photo))
    }

    @Test
    fun lockedItemsShowTheUnlockDialog() {
        // For each of three catalogue tools, the last item must open a dialog whose title is that
        // tool's string.
        for ((cate, view, title) in listOf(Triple("TYPE_BEAUTY_FRAME", R.id.mFrameCustomView, R.string.text_tool_frames),
                Triple("TYPE_BEAUTY_DOUBLE_EXPOSURE", R.id.deDoubleExposureView, R.string.double_nexposure),
                Triple("TYPE_BEAUTY_STICKER", R.id.onlyStickerMagicViewRoot, R.string.text_tool_sticker))) {
            // A fresh editor is started for each tool.
            val a = EditorTestSupport.start(cate)
            val v = a.findViewById<ToolView>(view)
            // At least four controls must exist before the last is tapped.
            settle { v.controls.childCount >= 4 }
            v.controls.getChildAt(v.controls.childCount - 1).performClick()
            settle { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog()
            // The title is read from the AppCompat alert title view.
            assertEquals(a.getString(title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
            dialog.dismiss()
        }
    }
}
