/*
 * Robolectric tests of the home screen, launched through MenuTestSupport. Each test starts
 * MenuActivity from the launcher intent with storage access granted. It then drives the screen by
 * clicks, back presses or lifecycle steps, and checks through Robolectric shadows what the screen
 * started, toasted or scheduled. nextStartedActivity removes the intent it returns from the
 * shadow's queue, so each started intent can be checked only once. The reminder test also fires
 * the scheduled alarm and reads the posted notification before it launches the screen again.
 */
package g3.photoeditor.photomaker.activity

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.activity.MenuTestSupport.answerPicker
import g3.photoeditor.photomaker.activity.MenuTestSupport.control
import g3.photoeditor.photomaker.activity.MenuTestSupport.launch
import g3.photoeditor.photomaker.enums.TypePhotoEditor
import g3.photoeditor.photomaker.magic.beauty.EditorTestSupport
import g3.photoeditor.photomaker.magic.vip.InApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {
    @Test
    fun overlayHidesAndFeatureGridShows() {
        val activity = launch()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutLoading).visibility)
        val grid = activity.findViewById<RecyclerView>(R.id.rcViewOne)
        assertTrue(grid.isShown)
        // The adapter holds 32 items and the grid has 32 children, so every item is laid out at
        // once in the test window.
        assertEquals(32, grid.adapter!!.itemCount)
        assertEquals(32, grid.childCount)
    }

    @Test
    fun collageWithSeveralPhotosOpensTheCollageEditor() {
        val activity = launch()
        // control returns a click action, so the second call applies it to this activity.
        control(R.id.imgPhotoCollage)(activity)
        val paths = (1..3).map { EditorTestSupport.photo("collage$it.png").path }
        // answerPicker asserts that the picker was opened for several photos. It returns the three
        // paths as RESULT_OK and then idles 100 ms so the menu can handle the result.
        answerPicker(activity, "PICK_MULTIPLE_PHOTO", paths)
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoEditorActivity::class.java.name, editor.component!!.className)
        assertEquals(paths, editor.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK"))
        // The grid style extra carries the number of picked photos, 3 here.
        assertEquals(3, editor.getIntExtra("BUNDLE_KEY_GRID_STYLE", 0))
        assertEquals(TypePhotoEditor.PHOTO_COLLAGE, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"))
    }

    @Test
    fun withoutNetworkAnItemShowsTheToastAndOpensNothing() {
        val activity = launch()
        // Clearing the active network info makes any connectivity check report no network before
        // the tap.
        MenuTestSupport.offline(activity)
        control(R.id.imgPhotoFilter)(activity)
        assertEquals(activity.getString(R.string.message_network_not_available), ShadowToast.getTextOfLatestToast())
        // Neither a picker started for a result nor a plain activity may have been started.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun vipOpensNoPurchaseAndStaysUnpaid() {
        val activity = launch()
        control(R.id.btnVip)(activity)
        assertEquals(activity.getString(R.string.stubs_vip_not_available), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(InApp.isVip())
    }

    @Test
    fun backShowsTheExitDialog() {
        val activity = launch()
        activity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.common_exit_app), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling 100 ms lets queued main-looper work run before isFinishing is read.
        MenuTestSupport.passTime(100)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingTheHomeScreenSchedulesTheNextDayReminderAndComingBackCancelsIt() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The time is read before launch, so the expected trigger is now plus 86,400,000 ms (24
        // hours), with a tolerance of 60,000 ms (one minute).
        val now = System.currentTimeMillis()
        val home = MenuTestSupport.launchController()
        home.get().finish()
        // Finishing and then running pause, stop and destroy takes the activity off screen for
        // good, and at that point exactly one alarm must be set.
        home.pause().stop().destroy()
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(now + 86_400_000.0, alarm.triggerAtMs.toDouble(), 60_000.0)
        // Sending the alarm's PendingIntent delivers what the alarm would deliver, and 100 ms of
        // idling lets the notification be posted.
        alarm.operation!!.send()
        MenuTestSupport.passTime(100)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE))
        // A fresh launch must cancel the pending alarm and leave the scheduled list empty.
        launch()
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
