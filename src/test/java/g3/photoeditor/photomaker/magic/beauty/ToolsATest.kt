/*
 * Drives each editor tool through the activity the way a user would and checks the picture it
 * leaves. Every case starts the editor on a photo with a red square added low on the left. It
 * opens the tool either from a menu category given at start or by tapping its slot in a tab's
 * strip, works its controls and presses apply. The shown bitmap is then checked against the photo
 * with a per-tool pixel test, and undo must bring the photo back. The crop-flow class does the
 * same for the two creative tools that pass through a crop step first.
 */
package g3.photoeditor.photomaker.magic.beauty

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.beauty.EditorTestSupport.settle
import g3.photoeditor.photomaker.magic.beauty.EditorTestSupport.shown
import g3.photoeditor.photomaker.magic.beauty.EditorTestSupport.start
import g3.photoeditor.photomaker.magic.data.config.ConfigBeauty
import g3.photoeditor.photomaker.magic.data.entities.ItemKey
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import lib.mylibutils.ToolPixels
import lib.mylibutils.ToolView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters

/**
 * Maps each strip tab key to the tab button that shows it. getValue throws for any key not listed,
 * such as the empty tab of menu-opened tools, which is why tap is only reached when no category
 * was given.
 */
private val tabs = mapOf(
    ItemKey.TAB_BEAUTY to R.id.mgBeautyEditorLayoutTabBeauty, ItemKey.TAB_RE_TOUCH to R.id.mgBeautyEditorLayoutTabRetouch,
    ItemKey.TAB_CREATIVE to R.id.mgBeautyEditorLayoutTabCreative, ItemKey.TAB_EDIT to R.id.mgBeautyEditorLayoutTabEdit
)

/** Taps the tool at [slot] in the strip of [tab]. */
private fun tap(a: BeautyEditorActivity, tab: String, slot: Int) {
    // The tab is clicked first so the shared strip holds that tab's items before the position is
    // looked up.
    a.findViewById<View>(tabs.getValue(tab)).performClick()
    // The adapter position is the slot's index in ConfigBeauty's list for the tab, so the strip
    // must show that list in the same order. Slot numbers are ids, not positions.
    val pos = ConfigBeauty().getListItemBeauty(tab).indexOfFirst { it.slot == slot }
    val strip = a.findViewById<RecyclerView>(R.id.rcViewItem)
    // A RecyclerView only binds holders for positions in view, so the strip is scrolled there and
    // the looper run until the holder exists.
    strip.scrollToPosition(pos)
    settle { strip.findViewHolderForAdapterPosition(pos) != null }
    strip.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
}

/** The test photo with a red square low on the left, so that no flip or mirror leaves it as it was. */
private fun lopsided(): String {
    // Starts from the shared test photo, 240 by 320, and rewrites the same file with the square
    // added.
    val file = EditorTestSupport.photo("lopsided.png")
    // A decoded bitmap is not mutable, so a mutable ARGB_8888 copy is drawn on.
    val bitmap = BitmapFactory.decodeFile(file.path).copy(Bitmap.Config.ARGB_8888, true)
    // The square spans x 20 to 70 and y 250 to 300. A horizontal flip moves it to x 170 to 220 and
    // a vertical one to y 20 to 70, so neither leaves the picture equal.
    Canvas(bitmap).drawRect(20f, 250f, 70f, 300f, Paint().apply { color = Color.RED })
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.path
}

/** Undo brings back the photo, so the tool's result was a new entry of the history. */
private fun assertUndoes(a: BeautyEditorActivity, photo: Bitmap) {
    // sameAs compares size, config and every pixel, so undo must restore an equal bitmap, not just
    // one of the same size.
    a.findViewById<View>(R.id.imgUndoBeauty).performClick()
    assertTrue(shown(a).sameAs(photo))
}

/**
 * Pixel helpers. Where two pictures are taken, b is the one before the tool and a the one after.
 */
private fun px(b: Bitmap) = ToolPixels.pixels(b)
private fun mean(b: Bitmap, channel: (Int) -> Int) = px(b).map(channel).average()
private fun grey(b: Bitmap) = px(b).all { Color.red(it) == Color.green(it) && Color.green(it) == Color.blue(it) }
/**
 * Warmer means a higher ratio of mean red to mean blue. For example, 110/50 before and 120/45
 * after passes.
 */
private fun warmer(b: Bitmap, a: Bitmap) = mean(a, Color::red) / mean(a, Color::blue) > mean(b, Color::red) / mean(b, Color::blue)
/**
 * Mean luminance must rise by more than 5, so small rounding changes alone do not pass.
 */
private fun brighter(b: Bitmap, a: Bitmap) = mean(a, ToolPixels::luminance) > mean(b, ToolPixels::luminance) + 5
private fun row(b: Bitmap, y: Int) = IntArray(b.width) { b.getPixel(it, y) }
/** Same size, row [moved] changed and row [kept] not: a local warp. */
private fun warped(b: Bitmap, a: Bitmap, moved: Int, kept: Int) = a.width == b.width &&
    !row(a, moved).contentEquals(row(b, moved)) && row(a, kept).contentEquals(row(b, kept))
/**
 * True when test holds at every pixel, walked row by row. It stops at the first failure.
 */
private fun all(b: Bitmap, test: (Int, Int) -> Boolean) = (0 until b.height).all { y -> (0 until b.width).all { x -> test(x, y) } }

/** Each tool opened from its menu category or the strip: work its control, apply, see its effect, undo it. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class ToolsATest(private val name: String, private val tool: Tool) {

    /** [act] works the tool's controls. No [view]: the tap itself applies. */
    class Tool(val cate: String?, val tab: String, val slot: Int, val view: Int?, val act: (ToolView) -> Unit,
               val check: (before: Bitmap, after: Bitmap) -> Boolean)

    @Test
    fun appliesAndUndoes() {
        /**
         * A category, when given, is passed at start so the editor opens straight into that tool.
         */
        val a = start(tool.cate, lopsided())
        val photo = shown(a)
        /**
         * Only strip tools need tapping; category tools are already open.
         */
        if (tool.cate == null) tap(a, tool.tab, tool.slot)
        /**
         * Tools with no view apply on the tap alone and go straight to the checks.
         */
        tool.view?.let { id ->
            val v = a.findViewById<ToolView>(id)
            assertEquals(View.VISIBLE, v.visibility)
            tool.act(v)
            // Waits until the tool's live result differs from the photo, so apply takes a finished
            // result rather than the untouched one.
            settle { v.result?.sameAs(photo) == false }
            v.btnApply.performClick()
        }
        /**
         * Compares identity, not content: apply sets a new bitmap, and this waits for that swap.
         */
        settle { shown(a) !== photo }
        /**
         * The row's name is the failure message, so a failing tool is easy to tell.
         */
        assertFalse(name, shown(a).sameAs(photo))
        assertTrue(name, tool.check(photo, shown(a)))
        assertUndoes(a, photo)
    }

    companion object {
        /**
         * For menu-opened tools, tab and slot are unused because tap is skipped when a category is
         * set.
         */
        private fun cate(name: String, cate: String, view: Int, act: (ToolView) -> Unit, check: (Bitmap, Bitmap) -> Boolean) =
            arrayOf(name, Tool(cate, "", 0, view, act, check))

        /**
         * Strip tools have no category, so the test taps the slot in the tab.
         */
        private fun strip(name: String, tab: String, slot: Int, view: Int?, act: (ToolView) -> Unit, check: (Bitmap, Bitmap) -> Boolean) =
            arrayOf(name, Tool(null, tab, slot, view, act, check))

        private val none: (ToolView) -> Unit = {}
        /**
         * Waits for the tool to fill its controls, then picks the first option.
         */
        private val first: (ToolView) -> Unit = { v ->
            settle { v.controls.childCount > 0 }
            v.controls.getChildAt(0).performClick()
        }
        /**
         * Sets the first SeekBar among the direct children of controls. It throws if the tool has
         * none there.
         */
        private fun slide(to: Int): (ToolView) -> Unit =
            { v -> (0 until v.controls.childCount).map(v.controls::getChildAt).filterIsInstance<SeekBar>()[0].progress = to }
        /**
         * Picks the first option, then sends one ACTION_DOWN at the preview's centre, with no move
         * or up.
         */
        private val touch: (ToolView) -> Unit = { v ->
            first(v)
            v.preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.preview.width / 2f, v.preview.height / 2f, 0))
        }

        /**
         * The checks read as follows. Colour splash keeps colour in fewer than a quarter of the
         * pixels (under 19200 of 76800). Sketch is grey and light on average, with some dark
         * lines. Glitch moves red but not green. Each warp changes one row and keeps another. Slim
         * keeps the left column. Rotate 90 turns 240 by 320 into 320 by 240.
         */
        @JvmStatic
        @Parameters(name = "{0}")
        fun tools() = listOf(
            cate("filter", ConstantMagic.TYPE_BEAUTY_FILTER, R.id.filterBeautyView, first, ::warmer),
            strip("effect", ItemKey.TAB_RE_TOUCH, 2, R.id.effectViewMagic, first, ::brighter),
            strip("tone", ItemKey.TAB_RE_TOUCH, 36, R.id.toneView, slide(100), ::warmer),
            strip("adjust", ItemKey.TAB_RE_TOUCH, 29, R.id.mAdjustCustomView, slide(150), ::brighter),
            cate("colour splash", ConstantMagic.TYPE_BEAUTY_COLOR_SPLASH, R.id.colorSplashView, touch) { _, a ->
                !grey(a) && px(a).count { Color.red(it) != Color.blue(it) } < a.width * a.height / 4
            },
            cate("sketch", ConstantMagic.TYPE_BEAUTY_SKETCH, R.id.sketchViewMagic, none) { _, a ->
                grey(a) && mean(a, Color::red) > 160 && px(a).any { Color.red(it) < 100 }
            },
            cate("glitch", ConstantMagic.TYPE_BEAUTY_GLITCH, R.id.glitchViewMagic, first) { b, a ->
                px(a).map(Color::green) == px(b).map(Color::green) && px(a).map(Color::red) != px(b).map(Color::red)
            },
            strip("skin", ItemKey.TAB_BEAUTY, 7, R.id.spinKitView, slide(100)) { b, a -> ToolPixels.edges(a).sum() < ToolPixels.edges(b).sum() },
            cate("hair", ConstantMagic.TYPE_BEAUTY_HAIR, R.id.hairColorView, first) { b, a -> warped(b, a, 60, 300) },
            cate("crop", ConstantMagic.TYPE_BEAUTY_CROP_IMAGE, R.id.viewCropImage, first) { b, a -> a.width < b.width && a.height < b.height },
            cate("mirror", ConstantMagic.TYPE_BEAUTY_MIRROR, R.id.viewMirrorMagic, first) { _, a ->
                all(a) { x, y -> a.getPixel(x, y) == a.getPixel(a.width - 1 - x, y) }
            },
            strip("body tuner", ItemKey.TAB_BEAUTY, 39, R.id.bodyTunerView, slide(100)) { b, a -> warped(b, a, 176, 5) },
            cate("slim", ConstantMagic.TYPE_BEAUTY_SLIM, R.id.slimMagicView, slide(100)) { b, a ->
                a.width == b.width && !a.sameAs(b) && (0 until a.height).all { a.getPixel(0, it) == b.getPixel(0, it) }
            },
            strip("eyes", ItemKey.TAB_BEAUTY, 38, R.id.bodyEyeResizeView, slide(100)) { b, a -> warped(b, a, 149, 10) },
            cate("head", ConstantMagic.TYPE_BEAUTY_HEAD_SIZE, R.id.creativeHeadView, slide(100)) { b, a -> warped(b, a, 130, 5) },
            strip("rotate 90", ItemKey.TAB_EDIT, 30, null, none) { b, a -> a.width == b.height && a.height == b.width },
            strip("flip H", ItemKey.TAB_EDIT, 31, null, none) { b, a -> all(a) { x, y -> a.getPixel(x, y) == b.getPixel(b.width - 1 - x, y) } },
            strip("flip V", ItemKey.TAB_EDIT, 32, null, none) { b, a -> all(a) { x, y -> a.getPixel(x, y) == b.getPixel(x, b.height - 1 - y) } }
        )
    }
}

/** Cartoon and style transfer start with the crop: skip it (the whole photo) or apply it (a smaller one). */
@RunWith(ParameterizedRobolectricTestRunner::class)
class ToolsACropFlowTest(private val name: String, private val slot: Int, private val skip: Boolean, private val check: (Bitmap) -> Boolean) {

    @Test
    fun cropThenApply() {
        // Starts on the plain editor; both tools are reached through the creative strip.
        val a = start(null, lopsided())
        val photo = shown(a)
        tap(a, ItemKey.TAB_CREATIVE, slot)
        val crop = a.findViewById<ToolView>(R.id.cropCartoonView)
        // Skipping clicks the second child of the apply button's parent, not apply itself.
        assertEquals(View.VISIBLE, crop.visibility)
        (if (skip) (crop.btnApply.parent as ViewGroup).getChildAt(1) else crop.btnApply).performClick()
        // Slot 6 leads to the cartoon view, and any other slot here to style transfer.
        val v = a.findViewById<ToolView>(if (slot == 6) R.id.cartoonViewMagic else R.id.viewStyleTransferMagic)
        assertEquals(View.VISIBLE, v.visibility)
        v.btnApply.performClick()
        val after = shown(a)
        // Only a skipped crop keeps the full width; an applied one narrows it.
        assertEquals(skip, after.width == photo.width)
        assertTrue(name, check(after))
        assertUndoes(a, photo)
    }

    /**
     * Cartoon output must be black or have every channel equal to 32 mod 64, that is 32, 96, 160
     * or 224. The style check reads pixel (10, 10) of the cropped result as strongly red with
     * little blue.
     */
    companion object {
        @JvmStatic
        @Parameters(name = "{0}")
        fun flows() = listOf(
            arrayOf("cartoon, crop skipped", 6, true, { a: Bitmap ->
                px(a).all { it == Color.BLACK || listOf(Color.red(it), Color.green(it), Color.blue(it)).all { c -> c % 64 == 32 } }
            }),
            arrayOf("style, crop applied", 5, false, { a: Bitmap -> a.getPixel(10, 10).let { Color.red(it) > 200 && Color.blue(it) < 80 } })
        )
    }
}
