package g3.photoeditor.photomaker.magic.beauty

import android.graphics.BitmapFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BeautyEditorActivityTest {
    @Test
    fun photoLoadsIntoTheThumbnail() {
        val path = EditorTestSupport.photo().path
        val activity = EditorTestSupport.start(null, path)
        val shown = EditorTestSupport.shown(activity)
        val original = BitmapFactory.decodeFile(path)
        assertEquals(original.width, shown.width)
        assertTrue(shown.sameAs(original))
    }
}
