/*
 * Decodes the photo at the path extra into the preview and offers two actions. Share sends the
 * file through a content URI from the app's FileProvider and grants the receiver read permission.
 * Home returns to MenuActivity and closes this screen.
 */
package g3.photoeditor.photomaker.magic.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.activity.MenuActivity
import java.io.File

/** Shows the saved photo (BUNDLE_KEY_PHOTO_SAVED_PATH), with share and back to home. */
class SaveBeautyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_beauty)
        val file = File(intent.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH") ?: "")
        findViewById<ImageView>(R.id.imgSavedPhoto).setImageBitmap(BitmapFactory.decodeFile(file.path))
        findViewById<TextView>(R.id.txtShareSaved).setOnClickListener {
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under its configured paths, or getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
            val share = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(share, getString(R.string.save_share)))
        }
        findViewById<TextView>(R.id.txtHomeSaved).setOnClickListener {
            // CLEAR_TOP with SINGLE_TOP reuses a MenuActivity already in the task and finishes the
            // activities above it, rather than stacking a new one.
            startActivity(Intent(this, MenuActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
        }
    }
}
