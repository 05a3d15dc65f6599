/*
 * A single Robolectric run with no assertions that renders the launcher screen to a PNG; a failure
 * shows only as an exception.
 */
package g3.photoeditor.photomaker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the manifest's launcher activity from its MAIN/LAUNCHER intent with the content
 * server running, waits until the loading overlay is gone, writes the screen to target/start-app.png and prints its path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        ContentServer.start()
        val app = RuntimeEnvironment.getApplication()
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, which
        // makes the !! throw.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        val loading = activity.findViewById<View>(R.id.layoutLoading)
        // Waits up to 30 s of real time, advancing the main looper 100 ms per pass; if the overlay
        // stays up, the screen is captured anyway.
        val end = System.currentTimeMillis() + 30_000
        while (loading.visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val screen = activity.window.decorView
        // The qualifiers give 360x640 dp at xhdpi, which is 2 px per dp, so the decor view
        // measures about 720x1280 pixels.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the test's working directory, so the printed absolute path shows
        // where the file was written.
        val png = File("target/start-app.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(png)
    }
}
