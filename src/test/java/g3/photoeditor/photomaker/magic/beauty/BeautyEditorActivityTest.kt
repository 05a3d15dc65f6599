/*
 * Robolectric tests of the beauty editor and the screens around it. They cover the mirror tool and
 * its undo/redo history, saving to JPEG, the exit dialog, the creative frame's photo picker, the
 * save screen, and DirectPickImageActivity in single and multiple mode. Editors are started
 * through EditorTestSupport.start with a tool type or null, and the shown bitmap is read back with
 * EditorTestSupport.shown. The picker tests write solid PNGs with set modification times into the
 * public Pictures folder and then clear PickImageActivity's cache. Toolbar state is checked
 * through the resource id each icon drawable was created from.
 */
package g3.photoeditor.photomaker.magic.beauty

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g3.module.creativeframemagic.ui.view.CreativeFrameMagicView
import g3.module.mirror.ui.MirrorMagicView
import g3.module.pickimage.activity.PickImageActivity
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.activity.DirectPickImageActivity
import g3.photoeditor.photomaker.magic.activity.SaveBeautyActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BeautyEditorActivityTest {
    /**
     * This is the expected sky colour of the test photo, which the mirror test finds at (120, 315)
     * after a Top mirror.
     */
    private val sky = Color.rgb(80, 160, 255)

    @Test
    fun photoLoadsIntoTheThumbnail() {
        val path = EditorTestSupport.photo().path
        val activity = EditorTestSupport.start(null, path)
        val shown = EditorTestSupport.shown(activity)
        val original = BitmapFactory.decodeFile(path)
        assertEquals(original.width, shown.width)
        // sameAs compares size, configuration and every pixel, so the shown bitmap must be the
        // file decoded without scaling.
        assertTrue(shown.sameAs(original))
    }

    @Test
    fun mirrorFromTheToolStripAddsAHistoryEntryAndShowsTheNewBitmap() {
        val activity = EditorTestSupport.start(null)
        activity.findViewById<View>(R.id.mgBeautyEditorLayoutTabCreative).performClick()
        // The Creative tab fills the item strip asynchronously, so the test waits until the Mirror
        // item is bound.
        EditorTestSupport.settle { item(activity, R.string.beauty_item_mirror) != null }
        item(activity, R.string.beauty_item_mirror)!!.performClick()
        val mirror = activity.findViewById<MirrorMagicView>(R.id.viewMirrorMagic)
        assertEquals(View.VISIBLE, mirror.visibility)
        applyMirrorTop(mirror)
        val shown = EditorTestSupport.shown(activity)
        assertEquals(sky, shown.getPixel(120, 315))
        // The image has 320 rows, and row 20 reflects onto row 319 − 20 = 299. Equal pixels in
        // column 30 show that the top half is mirrored into the bottom half.
        assertEquals(shown.getPixel(30, 20), shown.getPixel(30, 299))
        assertEquals(View.GONE, mirror.visibility)
        // The undo icon switching to its selected drawable shows that the mirror step entered the
        // history.
        assertEquals(R.drawable.ic_previous_beauty_select, icon(activity, R.id.imgUndoBeauty))
    }

    @Test
    fun undoRedoAndCompareMoveThroughTheHistory() {
        val activity = EditorTestSupport.start("TYPE_BEAUTY_MIRROR")
        val original = EditorTestSupport.shown(activity)
        applyMirrorTop(activity.findViewById(R.id.viewMirrorMagic))
        val mirrored = EditorTestSupport.shown(activity)
        assertFalse(mirrored.sameAs(original))

        val compare = activity.findViewById<ImageView>(R.id.imgShowViewDefault)
        assertEquals(R.drawable.ic_compare_beauty_select, icon(activity, R.id.imgShowViewDefault))
        // Holding a finger on the compare button shows the original, and lifting it restores the
        // mirrored result.
        touch(compare, MotionEvent.ACTION_DOWN)
        assertTrue(EditorTestSupport.shown(activity).sameAs(original))
        touch(compare, MotionEvent.ACTION_UP)
        assertTrue(EditorTestSupport.shown(activity).sameAs(mirrored))

        activity.findViewById<View>(R.id.imgUndoBeauty).performClick()
        assertTrue(EditorTestSupport.shown(activity).sameAs(original))
        // After the undo there is nothing left to undo and one step to redo, so undo shows the
        // plain icon and redo shows the selected icon.
        assertEquals(R.drawable.ic_previous_beauty, icon(activity, R.id.imgUndoBeauty))
        assertEquals(R.drawable.ic_next_beauty_select, icon(activity, R.id.imgRedoBeauty))

        activity.findViewById<View>(R.id.imgRedoBeauty).performClick()
        assertTrue(EditorTestSupport.shown(activity).sameAs(mirrored))
        // After the redo there is nothing left to redo, so the redo icon returns to its plain
        // drawable.
        assertEquals(R.drawable.ic_next_beauty, icon(activity, R.id.imgRedoBeauty))
    }

    @Test
    fun saveWritesTheJpegAndOpensTheSaveScreenWithItsPath() {
        val activity = EditorTestSupport.start(null)
        activity.findViewById<View>(R.id.txtSaveBeauty).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SaveBeautyActivity::class.java.name, started.component!!.className)
        val file = File(started.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH")!!)
        val bytes = file.readBytes()
        // A JPEG file starts with the bytes 0xFF 0xD8. Masking with 0xFF turns Kotlin's signed
        // bytes into values from 0 to 255 before they are compared.
        assertEquals(listOf(0xFF, 0xD8), bytes.take(2).map { it.toInt() and 0xFF })
        val saved = BitmapFactory.decodeFile(file.path)
        // The saved picture keeps the photo's 240×320 size.
        assertEquals(240, saved.width)
        assertEquals(320, saved.height)
    }

    @Test
    fun backWithNoToolOpenAsksBeforeLeaving() {
        val activity = EditorTestSupport.start(null)
        activity.findViewById<View>(R.id.imgBackBeauty).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.common_exit_app), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Finishing may happen after the click returns, so the test waits for it.
        EditorTestSupport.settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun creativeFramePhotoIsPickedThroughThePicker() {
        val activity = EditorTestSupport.start("CATE_CREATIVE_FRAME")
        val frame = activity.findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView)
        (0 until frame.controls.childCount).map { frame.controls.getChildAt(it) as TextView }
            .first { it.text == "Photo" }.performClick()
        // The Photo control must open DirectPickImageActivity in single-photo mode with request
        // code 110.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DirectPickImageActivity::class.java.name, pick.intent.component!!.className)
        assertEquals("PICK_A_PHOTO", pick.intent.getStringExtra("KEY_PICK_IMAGE"))
        assertEquals(110, pick.requestCode)

        val green = Color.rgb(20, 200, 60)
        // A solid green 100×100 PNG is returned to the editor as the picked path.
        val picked = solid(File(activity.cacheDir, "picked.png"), green)
        shadowOf(activity).receiveResult(
            pick.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("KEY_GET_IMAGE", arrayListOf(picked.path))
        )
        // The preview loads asynchronously, so the test waits until it holds a bitmap 100 pixels
        // wide and then checks that the centre pixel is green.
        EditorTestSupport.settle { preview(frame)?.width == 100 }
        assertEquals(green, preview(frame)!!.getPixel(50, 50))
    }

    @Test
    fun saveScreenShowsThePhotoAndGoesHomeToTheLauncher() {
        val context = RuntimeEnvironment.getApplication()
        val photo = solid(File(context.cacheDir, "saved.png"), Color.RED)
        val intent = Intent(context, SaveBeautyActivity::class.java).putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", photo.path)
        val activity = Robolectric.buildActivity(SaveBeautyActivity::class.java, intent).setup().get()
        val shown = (activity.findViewById<ImageView>(R.id.imgSavedPhoto).drawable as BitmapDrawable).bitmap
        // The red file given in the intent must be the one shown in imgSavedPhoto.
        assertEquals(Color.RED, shown.getPixel(50, 50))
        activity.findViewById<View>(R.id.txtHomeSaved).performClick()
        // Home must start whichever activity the launcher intent resolves to, and it must finish
        // the save screen.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!.className
        assertEquals(launcher, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickerReturnsTheTappedPhoto() {
        // pictures gives older a modification time of 1,000,000 ms and newer 2,000,000 ms, so cell
        // 0 holds newer.
        val (newer, _) = pictures()
        val activity = picker("PICK_A_PHOTO")
        cell(activity, 0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf(newer.path), shadowOf(activity).resultIntent.getStringArrayListExtra("KEY_GET_IMAGE"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickerReturnsSeveralPhotosAfterDone() {
        val (newer, older) = pictures()
        val activity = picker("PICK_MULTIPLE_PHOTO")
        cell(activity, 1).performClick()
        cell(activity, 0).performClick()
        // In multiple mode, taps only select photos, so the activity stays open until Done is
        // pressed.
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.txtPickDone).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val paths = shadowOf(activity).resultIntent.getStringArrayListExtra("KEY_GET_IMAGE")!!
        // The result keeps the tap order: older (cell 1) first, then newer (cell 0).
        assertArrayEquals(arrayOf(older.path, newer.path), paths.toTypedArray())
    }

    private fun applyMirrorTop(mirror: MirrorMagicView) {
        (0 until mirror.controls.childCount).map { mirror.controls.getChildAt(it) as TextView }
            .first { it.text == "Top" }.performClick()
        mirror.btnApply.performClick()
        // Calling settle with no condition just lets pending work run.
        EditorTestSupport.settle()
    }

    private fun item(activity: Activity, name: Int): View? {
        val strip = activity.findViewById<RecyclerView>(R.id.rcViewItem)
        // The lookup returns the strip item whose title equals the string, or null while no such
        // item is bound.
        return (0 until strip.childCount).map { strip.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.txtItemMagic).text == activity.getString(name) }
    }

    /**
     * The check reads the resource id the ImageView's drawable was created from, so icon states
     * are compared by id.
     */
    private fun icon(activity: Activity, id: Int) =
        shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        // Only one event is sent at (1, 1), so callers send the down and the up separately to hold
        // the button and then release it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
    }

    /**
     * The result is null while the preview holds no drawable.
     */
    private fun preview(view: CreativeFrameMagicView) = (view.preview.drawable as BitmapDrawable?)?.bitmap

    private fun solid(file: File, color: Int): File {
        // eraseColor fills all 100×100 pixels with one colour, so any pixel reads that colour
        // back.
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        // Parent folders are created first because the Pictures folder may not exist yet in the
        // test file system.
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Two photos in the device's Pictures folder, the newer first. */
    private fun pictures(): Pair<File, File> {
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val older = solid(File(folder, "older.png"), Color.BLUE).apply { setLastModified(1_000_000) }
        val newer = solid(File(folder, "newer.png"), Color.YELLOW).apply { setLastModified(2_000_000) }
        // PickImageActivity's cache is cleared after both files are written and before any picker
        // opens.
        PickImageActivity.clearCache()
        return newer to older
    }

    private fun picker(mode: String): DirectPickImageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DirectPickImageActivity::class.java)
            .putExtra("KEY_PICK_IMAGE", mode)
        return Robolectric.buildActivity(DirectPickImageActivity::class.java, intent).setup().get()
    }

    private fun cell(activity: Activity, position: Int): View {
        val grid = activity.findViewById<RecyclerView>(R.id.rcPickImage)
        // The test waits until the grid has laid out at least position + 1 cells.
        EditorTestSupport.settle { grid.childCount > position }
        return grid.getChildAt(position)
    }
}
