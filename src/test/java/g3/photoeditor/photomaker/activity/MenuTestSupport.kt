package g3.photoeditor.photomaker.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.hawk.Hawk
import contentserver.ContentServer
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.activity.DirectPickImageActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the home screen as Android does (the launcher intent) and taps it as the user does. */
object MenuTestSupport {
    /** MenuActivity from the launcher intent (storage access granted), once the loading overlay is gone and the delayed setup has run. */
    fun launch(): MenuActivity = launchController().get()

    /** The same, with the controller that drives its lifecycle. */
    fun launchController(): ActivityController<MenuActivity> {
        ContentServer.start()
        Hawk.put("FOLDER_GO_TO_HOME", true)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MenuActivity::class.java.name, launch.component!!.className)
        val controller = Robolectric.buildActivity(MenuActivity::class.java, launch).setup()
        passTime(8000)
        return controller
    }

    fun passTime(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun offline(activity: Activity) =
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /** A control of the home screen. */
    fun control(id: Int): (MenuActivity) -> Unit = { it.findViewById<View>(id).performClick() }

    /** The item of the feature grid with this title. */
    fun gridItem(title: Int): (MenuActivity) -> Unit = { activity ->
        val text = activity.getString(title)
        val grid = activity.findViewById<RecyclerView>(R.id.rcViewOne)
        (0 until grid.childCount).map(grid::getChildAt)
            .first { it.findViewById<TextView>(R.id.homeItemFeatureTitle).text == text }.performClick()
    }

    /** The rotating feature slot while it shows feature [type]. */
    fun slot(type: Int): (MenuActivity) -> Unit = {
        it.TYPE_FUNCTION = type
        it.findViewById<View>(R.id.rlCameraFilter).performClick()
    }

    /** Checks that the picker was opened in [mode] and answers it with [paths]. */
    fun answerPicker(activity: Activity, mode: String, paths: List<String>) {
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DirectPickImageActivity::class.java.name, request.intent.component!!.className)
        assertEquals(mode, request.intent.getStringExtra("KEY_PICK_IMAGE"))
        shadowOf(activity).receiveResult(
            request.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("KEY_GET_IMAGE", ArrayList(paths))
        )
        passTime(100)
    }
}
