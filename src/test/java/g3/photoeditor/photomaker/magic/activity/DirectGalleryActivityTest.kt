/*
 * Checks that DirectGalleryActivity lists the photos in AppConst.PATH_FILE_SAVE_PHOTO as a grid,
 * and that tapping a cell shows that photo in imgPickShow.
 */
package g3.photoeditor.photomaker.magic.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import g3.photoeditor.photomaker.AppConst
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.beauty.EditorTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DirectGalleryActivityTest {
    @Test
    fun savedPhotosShowAsAGridAndATapShowsOne() {
        val folder = File(AppConst.PATH_FILE_SAVE_PHOTO).apply { mkdirs() }
        // Two copies of the test photo are written into the save folder, overwriting earlier ones,
        // so the grid must settle at exactly two cells.
        listOf("a.png", "b.png").forEach { EditorTestSupport.photo(it).copyTo(File(folder, it), true) }
        val intent = Intent(RuntimeEnvironment.getApplication(), DirectGalleryActivity::class.java)
            .putExtra("INTENT_KEY_PATH_FOLDER", AppConst.PATH_FILE_SAVE_PHOTO).putExtra("INTENT_POSITION_GALLERY", -1)
        val activity = Robolectric.buildActivity(DirectGalleryActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rcPickImage)
        // The grid fills asynchronously, so the test waits until both cells are laid out before it
        // taps the first one.
        EditorTestSupport.settle { grid.childCount == 2 }
        grid.getChildAt(0).performClick()
        val shown = activity.findViewById<ImageView>(R.id.imgPickShow)
        assertEquals(View.VISIBLE, shown.visibility)
        // The shown image must be visible and must be a BitmapDrawable whose bitmap is 240 pixels
        // wide.
        assertEquals(240, (shown.drawable as BitmapDrawable).bitmap.width)
    }
}
