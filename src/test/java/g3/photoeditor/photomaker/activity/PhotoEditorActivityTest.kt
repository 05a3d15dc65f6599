/*
 * Robolectric tests of PhotoEditorActivity, mostly in collage mode and once in single-photo mode.
 * The editor is opened with the extras MenuActivity sends and with photos written to the cache
 * folder. The editor loads bitmaps and builds its tool bars asynchronously, so each step is
 * followed by idle. idle advances the main looper in 20 ms slices and sleeps in real time between
 * them until a condition holds or 150 rounds pass. Controls are found by their shown label through
 * find, and cells are read from the ManagerCollage border view. Results are compared as cell
 * bounds, background drawables or pixel snapshots drawn by pixels.
 */
package g3.photoeditor.photomaker.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.collage.ManagerCollage
import com.collage.customview.CollageItemContainer
import com.xiaopo.flying.sticker.StickerView
import lib.mylibutils.ToolView
import contentserver.ContentServer
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.enums.TypePhotoEditor
import g3.photoeditor.photomaker.magic.activity.SaveBeautyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoEditorActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /** A photo split in a red left half and a blue right half (so flips show), written as the picker would. */
    private fun photo(i: Int) = File(context.cacheDir, "pick$i.png").apply {
        // The whole 120×90 bitmap is filled blue, then the clip limits the second fill to the left
        // 60 columns. The green channel 30*i makes each photo differ: for i=2 the left half is
        // rgb(200, 60, 0) and the right half stays blue.
        val bmp = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)
        Canvas(bmp).apply { drawColor(Color.BLUE); clipRect(0, 0, 60, 90); drawColor(Color.rgb(200, 30 * i, 0)) }
        // The photo is written as a PNG at quality 100, and the editor receives only the returned
        // absolute path.
        outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    /** The collage editor as MenuActivity opens it with [count] picked photos, once its cells and tools are up. */
    private fun open(count: Int): PhotoEditorActivity {
        ContentServer.start()
        // The grid style equals the photo count, which matches what the home screen sends for a
        // collage.
        val intent = Intent(context, PhotoEditorActivity::class.java)
            .putExtra("BUNDLE_KEY_GRID_STYLE", count)
            .putExtra("BUNDLE_KEY_IMAGE_INDEX", 0)
            .putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", ArrayList((1..count).map(::photo)))
            .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_COLLAGE)
            .putExtra("IS_SORT_TAB", false)
        val activity = Robolectric.buildActivity(PhotoEditorActivity::class.java, intent).setup().get()
        // setup returns before the bitmaps load. The test therefore waits for one cell per photo,
        // a bitmap and a non-zero width in each cell, and at least one item in the master tool
        // bar.
        idle {
            cells(activity).size == count && cells(activity).all { it.bitmapCollage != null && it.width > 0 } &&
                activity.findViewById<ViewGroup>(R.id.toolsMasterBottomItems).childCount > 0
        }
        return activity
    }

    private fun idle(until: () -> Boolean = { false }) {
        // Each round advances 20 ms of looper time and then sleeps 20 ms of real time. When until
        // never holds the loop simply ends without failing, and the default lambda always runs all
        // 150 rounds.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (until()) return
            // The real sleep gives background threads time to finish, which idling the looper
            // alone does not give.
            Thread.sleep(20)
        }
    }

    private fun collage(a: Activity) = a.findViewById<ManagerCollage>(R.id.managerCollage)

    /**
     * The cells are the direct children of the collage's border view, and the cast fails if any
     * child is not a CollageItemContainer.
     */
    private fun cells(a: Activity) = (collage(a).getViewBorder() as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) as CollageItemContainer } }

    /**
     * Each cell becomes [left, top, right, bottom], so a layout change shows up as any moved edge.
     */
    private fun bounds(a: Activity) = cells(a).map { listOf(it.left, it.top, it.right, it.bottom) }

    /** The shown control labelled [label]. */
    private fun find(a: Activity, label: Int, v: View = a.window.decorView): View? = when {
        // A depth-first search from the window's decor view returns the first shown TextView,
        // Buttons included, whose text equals the label string. It returns null when no such view
        // exists.
        v is TextView && v.isShown && v.text.toString() == a.getString(label) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(a, label, v.getChildAt(it)) }
        else -> null
    }

    private fun tap(a: Activity, label: Int) {
        find(a, label)!!.performClick()
        idle()
    }

    private fun touch(v: View) {
        // A down and an up at (5, 5), 10 ms apart, make a tap near the view's top-left corner.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
    }

    /** A finger put down on [v] at ([x], middle) and lifted [ms] later. */
    private fun drag(v: View, x: Float, ms: Long = 10) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.height / 2f, 0))
        // The looper advances by ms between the down and the up events, so handlers that depend on
        // how long the finger stays down see that time pass.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, v.height / 2f, 0))
        idle()
    }

    /**
     * The view is drawn into a new bitmap of its own size, so two snapshots can be compared with
     * sameAs.
     */
    private fun pixels(v: View) = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }

    @Test
    fun gridShowsOneCellPerPhotoAndALayoutRearrangesIt() {
        val a = open(3)
        assertEquals(3, cells(a).size)
        val before = bounds(a)
        tap(a, R.string.collage_layout)
        val list = a.findViewById<ViewGroup>(R.id.listLayout)
        // The layout list fills asynchronously, so the test waits until its first child holds more
        // than one entry before it clicks the second entry.
        idle { ((list.getChildAt(0) as? ViewGroup)?.childCount ?: 0) > 1 }
        (list.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // The wait ends as soon as any cell edge has moved after the second layout is chosen.
        idle { bounds(a) != before }
        assertNotEquals(before, bounds(a))
    }

    @Test
    fun aBackgroundColourAndACatalogueBackgroundApply() {
        val a = open(2)
        tap(a, R.string.collage_background)
        val colors = a.findViewById<RecyclerView>(R.id.recycle_list_color)
        idle { colors.childCount > 1 }
        // The second colour entry is clicked, after which the collage background must be a
        // ColorDrawable that is not transparent.
        colors.getChildAt(1).performClick()
        idle()
        assertNotEquals(Color.TRANSPARENT, (collage(a).background as ColorDrawable).color)
        // A catalogue background: its picture is downloaded from the content server and laid behind the grid.
        val catalogue = a.findViewById<RecyclerView>(R.id.recycle_list_bkg)
        idle { catalogue.childCount > 0 }
        // The background tile is tapped through dispatched touch events rather than performClick.
        catalogue.getChildAt(0).findViewById<View>(R.id.image_background).let(::touch)
        idle { collage(a).background is BitmapDrawable }
        val served = BitmapFactory.decodeFile("stubs/content/v0/b/bucket-a.example/o/background/bg_1.png")
        // The centre pixel of the served file must equal the same pixel of the collage's
        // background bitmap.
        assertEquals(served.getPixel(served.width / 2, served.height / 2), (collage(a).background as BitmapDrawable).bitmap.getPixel(served.width / 2, served.height / 2))
        // Once the background is in place, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun borderSizeChangesTheSpacing() {
        val a = open(2)
        // The gap is the horizontal space between the right edge of the first cell and the left
        // edge of the second cell.
        val gap = cells(a)[1].left - cells(a)[0].right
        tap(a, R.string.collage_border)
        // The press lands one pixel from the right end of the seek bar, which moves it close to
        // its maximum.
        a.findViewById<View>(R.id.borderSeekSpace).let { drag(it, it.width - 1f) }
        idle { cells(a)[1].left - cells(a)[0].right != gap }
        assertTrue(cells(a)[1].left - cells(a)[0].right > gap)
    }

    @Test
    fun aStickerFromTheLibraryAndATextAreAddedAndTouchingTheTextOpensItsTools() {
        val a = open(1)
        val stickers = a.findViewById<StickerView>(R.id.sticker_view)
        // The master bar's Sticker button opens the library; a tap on a sticker of its first, free page adds it.
        find(a, R.string.text_tool_sticker, a.findViewById(R.id.toolsMasterBottomItems))!!.performClick()
        // The sticker panel icon being shown is taken as proof that the library opened.
        assertTrue(a.findViewById<View>(R.id.icSticker).isShown)
        val pager = a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpagerSticker)
        idle { pager.childCount > 0 }
        // The first item of the first page is reached through the pager's child, then that child's
        // first view group, then its first child.
        val item = ((pager.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0)
        // The test waits for a tag on the item as the sign that it is bound before clicking it.
        idle { item.tag != null }
        item.performClick()
        idle()
        val sticker = stickers.currentSticker!!
        tap(a, R.string.text_tool_text)
        // The Text tool opens an AlertDialog, and edit searches that dialog's views depth-first
        // for the first EditText.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText("Hello")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val text = stickers.currentSticker
        // Adding the text makes a new current sticker that differs from the one taken from the
        // library.
        assertNotEquals(sticker, text)
        // Touching the text (in the middle, over the sticker) selects it and shows the text tools.
        drag(stickers, stickers.width / 2f)
        assertEquals(text, stickers.currentSticker)
        assertTrue(a.findViewById<View>(R.id.rlTopTextOnReskin).isShown)
    }

    @Test
    fun inTheSinglePhotoEditorTouchingThePhotoAndTheStickerButtonWork() {
        ContentServer.start()
        // The single-photo editor receives one file path instead of a path list and a grid style.
        val intent = Intent(context, PhotoEditorActivity::class.java)
            .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR)
            .putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", photo(1))
        val a = Robolectric.buildActivity(PhotoEditorActivity::class.java, intent).setup().get()
        idle { a.findViewById<ViewGroup>(R.id.toolsMasterBottomItems).childCount > 0 }
        // The photo is tapped before the Sticker button, and the sticker panel must still open.
        touch(a.findViewById(R.id.layout_zoom_photo))
        find(a, R.string.text_tool_sticker, a.findViewById(R.id.toolsMasterBottomItems))!!.performClick()
        assertTrue(a.findViewById<View>(R.id.icSticker).isShown)
    }

    @Test
    fun flipAndRotateChangeTheSelectedCell() {
        val a = open(2)
        val cell = cells(a)[1]
        // Touching the second cell selects it, so the flip and rotate tools act on that cell.
        touch(cell)
        val other = pixels(cells(a)[0])
        val before = pixels(cell)
        tap(a, R.string.collage_flip_h)
        val flipped = pixels(cell)
        assertFalse(before.sameAs(flipped))
        // Rotate right is held down for 300 ms instead of being clicked.
        drag(find(a, R.string.collage_rotate_right)!!, 5f, 300)
        assertFalse(flipped.sameAs(pixels(cell)))
        // The first cell's pixels must stay identical, so only the selected cell changed.
        assertTrue(other.sameAs(pixels(cells(a)[0])))
    }

    @Test
    fun blurOpensOnTheTappedCellAndItsResultReplacesOnlyThatCell() {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = open(2)
        touch(cells(a)[1])
        val other = cells(a)[0].bitmapCollage!!
        val before = cells(a)[1].bitmapCollage!!
        tap(a, R.string.collage_blur)
        var started: Intent? = null
        // The intent is captured inside the wait because nextStartedActivity removes it from the
        // queue.
        idle { shadowOf(a).nextStartedActivity?.also { started = it } != null }
        // The blur screen is built from the captured intent, and its root content view is a
        // ToolView.
        val blur = Robolectric.buildActivity(BlurActivity::class.java, started).setup().get()
        val tool = (blur.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ToolView
        idle()
        (tool.controls.getChildAt(0) as SeekBar).progress = 40
        tool.btnApply.performClick()
        assertTrue(blur.isFinishing)
        // The blur screen's result code and intent are handed back to the editor as the activity
        // system would deliver them.
        shadowOf(a).receiveResult(started, shadowOf(blur).resultCode, shadowOf(blur).resultIntent)
        idle { cells(a)[1].bitmapCollage != before }
        assertFalse(before.sameAs(cells(a)[1].bitmapCollage))
        // The other cell's bitmap must be unchanged pixel for pixel.
        assertTrue(other.sameAs(cells(a)[0].bitmapCollage))
    }

    @Test
    fun blurWithAnOverlayShownIsAFailedSaveAndOpensNothing() {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = open(2)
        tap(a, R.string.collage_overlay)
        a.findViewById<ViewGroup>(R.id.listFilterItems).getChildAt(1).performClick()
        // The second overlay entry is picked, and the test waits until the overlay ImageView holds
        // a drawable.
        idle { a.findViewById<android.widget.ImageView>(R.id.photo_filter_overlay).drawable != null }
        a.findViewById<View>(R.id.listFilterClose).performClick()
        tap(a, R.string.collage_blur)
        // With an overlay shown, Blur must leave no dialog showing and must start no activity.
        idle { !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun saveWritesTheCollageAndOpensTheSaveScreen() {
        val a = open(2)
        a.findViewById<View>(R.id.toolsTopSave).performClick()
        var started: Intent? = null
        // The save runs in the background, so the test repeats the wait five times, up to 150
        // rounds each, and captures the intent when it appears.
        repeat(5) { idle { shadowOf(a).nextStartedActivity?.also { started = it } != null } }
        assertEquals(SaveBeautyActivity::class.java.name, started!!.component!!.className)
        val saved = BitmapFactory.decodeFile(started!!.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"))
        // The saved file's width must equal the width of the on-screen collage.
        assertEquals(collage(a).width, saved.width)
    }

    @Test
    fun backWithThePanelsClosedShowsTheExitDialog() {
        val a = open(1)
        // With no panel open, back must show a dialog.
        a.onBackPressed()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
