/*
 * Checks the frame catalogue screen. With the content server started and the magic folder set to
 * AppConst.FOLDER_API, the catalogue lists four frames. Tapping the fourth frame opens the photo
 * picker in single mode. The picked path is then passed, together with the frame's category and
 * index, to BeautyEditorActivity.
 */
package g3.photoeditor.photomaker.magic.activity

import androidx.recyclerview.widget.RecyclerView
import contentserver.ContentServer
import g3.photoeditor.photomaker.AppConst
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.activity.MenuTestSupport.answerPicker
import g3.photoeditor.photomaker.magic.beauty.BeautyEditorActivity
import g3.photoeditor.photomaker.magic.beauty.EditorTestSupport
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllFrameMagicActivityTest {
    @Test
    fun tappedFramePicksAPhotoAndOpensTheEditorWithThatFrame() {
        ContentServer.start()
        ConstantMagic.setFolder(AppConst.FOLDER_API)
        val activity = Robolectric.buildActivity(AllFrameMagicActivity::class.java).setup().get()
        val frames = activity.findViewById<RecyclerView>(R.id.rcAllFrame)
        // The frames load asynchronously, so the test waits for exactly four children before it
        // taps position 3.
        EditorTestSupport.settle { frames.childCount == 4 }
        frames.getChildAt(3).performClick()
        val path = EditorTestSupport.photo().path
        answerPicker(activity, "PICK_A_PHOTO", listOf(path))
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(BeautyEditorActivity::class.java.name, editor.component!!.className)
        assertEquals(path, editor.getStringExtra("PATH_BEAUTY"))
        assertEquals("CATE_CREATIVE_FRAME", editor.getStringExtra("BEAUTY_CATE"))
        // The tile at grid position 3 reaches the editor as index 2 in category Birthday, so the
        // frame index is not the grid position.
        assertEquals("Birthday", editor.getStringExtra("DATA_FRAME_CATE"))
        assertEquals(2, editor.getIntExtra("DATA_FRAME_INDEX", 0))
    }
}
