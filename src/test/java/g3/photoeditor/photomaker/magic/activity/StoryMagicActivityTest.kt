/*
 * Runs the story template flow from start to finish. The content server supplies one template in
 * the STORY_TAB_COLLAGE category, and tapping it asks the picker for several photos. Three test
 * photos are returned, and the screen composes them, saves the picture and opens
 * SaveBeautyActivity with the saved file's path.
 */
package g3.photoeditor.photomaker.magic.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import contentserver.ContentServer
import g3.photoeditor.photomaker.AppConst
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.activity.MenuTestSupport.answerPicker
import g3.photoeditor.photomaker.magic.beauty.EditorTestSupport
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class StoryMagicActivityTest {
    @Test
    fun templateWithPickedPhotosIsComposedSavedAndShown() {
        ContentServer.start()
        ConstantMagic.setFolder(AppConst.FOLDER_API)
        val intent = Intent(RuntimeEnvironment.getApplication(), StoryMagicActivity::class.java)
            .putExtra("BEAUTY_CATE", "STORY_TAB_COLLAGE")
        val activity = Robolectric.buildActivity(StoryMagicActivity::class.java, intent).setup().get()
        val templates = activity.findViewById<RecyclerView>(R.id.rcStoryTemplate)
        // The template list loads from the content server, so the test waits until it shows its
        // single template.
        EditorTestSupport.settle { templates.childCount == 1 }
        templates.getChildAt(0).performClick()
        answerPicker(activity, "PICK_MULTIPLE_PHOTO", (1..3).map { EditorTestSupport.photo("story$it.png").path })
        // peekNextStartedActivity does not remove the intent, so it is still there for
        // nextStartedActivity once the save screen is next in the queue.
        EditorTestSupport.settle { shadowOf(activity).peekNextStartedActivity()?.component?.className == SaveBeautyActivity::class.java.name }
        val saved = shadowOf(activity).nextStartedActivity
        assertEquals(SaveBeautyActivity::class.java.name, saved.component!!.className)
        val picture = BitmapFactory.decodeFile(saved.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"))
        // The composed picture is saved 720 pixels wide.
        assertEquals(720, picture.width)
        // The top of the first slot holds the photos' blue sky.
        val sky = picture.getPixel(180, 60)
        assertTrue(Color.blue(sky) > 200 && abs(Color.red(sky) - 80) < 30)
    }
}
