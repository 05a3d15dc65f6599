package g3.module.pichmanwithhuawei.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import nv.module.changebackgroundsdk.activity.imageseg.CutBodySDK

/**
 * Stands in for the Huawei body-segmentation screen (an ML Kit model): shows the body that the CutBodySDK stand-in
 * cuts from the photo at the given path; a tap closes it.
 */
class CutBackgroundHuaweiActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this).apply { setBackgroundColor(Color.BLACK); setOnClickListener { finish() } }
        setContentView(image)
        val bitmap = BitmapFactory.decodeFile(intent.getStringExtra(KEY_PATH)) ?: return finish()
        CutBodySDK(this) { body -> image.setImageBitmap(body) }.onCreate(bitmap)
    }

    companion object {
        private const val KEY_PATH = "KEY_PATH"

        fun startActivity(path: String?, activity: Activity) =
            activity.startActivity(Intent(activity, CutBackgroundHuaweiActivity::class.java).putExtra(KEY_PATH, path))
    }
}
