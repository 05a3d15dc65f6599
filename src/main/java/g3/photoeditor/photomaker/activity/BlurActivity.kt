/*
 * Shows a ToolView that blurs the photo and draws the cut-out body sharp on top, then saves the
 * result. The body arrives later through CutBodySDK's callback, so the plain blur shows until then
 * and a refresh follows its arrival. The slider changes the radius and re-renders. Apply writes
 * the image to the cache folder and returns its path.
 */
package g3.photoeditor.photomaker.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import g3.photoeditor.photomaker.components.blur.BlurBitmap
import lib.mylibutils.ToolView
import mylibsutil.util.ExtraUtils
import nv.module.changebackgroundsdk.activity.imageseg.CutBodySDK
import java.io.File

/**
 * Blurs the photo's background: the body cut out by CutBodySDK stays sharp over the blurred photo; the slider sets
 * the blur. Apply writes a JPEG and returns its path as BUNDLE_KEY_PATH_FILE_BLUR.
 */
class BlurActivity : AppCompatActivity() {
    private var body: Bitmap? = null
    private var radius = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing path or a file that cannot be decoded ends the screen before any view is set.
        val photo = intent.getStringExtra(KEY_PATH)?.let { BitmapFactory.decodeFile(it) } ?: return finish()
        val tool = object : ToolView(this) {
            override fun render(src: Bitmap): Bitmap {
                val blurred = BlurBitmap.blurBitmap(src, 4, radius)
                // Scaling back to the photo's exact size keeps the body, drawn from (0, 0),
                // aligned with it.
                val out = Bitmap.createScaledBitmap(blurred, src.width, src.height, true).copy(Bitmap.Config.ARGB_8888, true)
                body?.let { Canvas(out).drawBitmap(it, 0f, 0f, null) }
                return out
            }
        }
        setContentView(tool)
        tool.addSlider(50, radius) {
            // A slider value of 0 is raised to radius 1.
            radius = maxOf(it, 1)
            tool.refresh()
        }
        tool.onClose { finish() }
        tool.onApply { save(it) }
        tool.showBitmap(photo)
        CutBodySDK(this) {
            body = it
            tool.refresh()
        }.onCreate(photo)
    }

    private fun save(bitmap: Bitmap) {
        val path = File(cacheDir, "blur_${System.currentTimeMillis()}.jpg").path
        // RESULT_OK is set only if the JPEG was written; otherwise the activity finishes with the
        // default cancelled result.
        if (ExtraUtils.saveBitmapToJPG(bitmap, path)) setResult(RESULT_OK, Intent().putExtra("BUNDLE_KEY_PATH_FILE_BLUR", path))
        finish()
    }

    companion object {
        private const val KEY_PATH = "KEY_PATH"

        @JvmStatic
        fun startBlurActivityForResult(activity: Activity, path: String?, requestCode: Int) =
            activity.startActivityForResult(Intent(activity, BlurActivity::class.java).putExtra(KEY_PATH, path), requestCode)
    }
}
