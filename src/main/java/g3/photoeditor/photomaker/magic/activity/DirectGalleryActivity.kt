/*
 * Lists the plain files directly inside the folder named by the extra, newest first, for the
 * inherited picker grid. A tap decodes the chosen file into the full-size view, and back hides
 * that view before it leaves the screen.
 */
package g3.photoeditor.photomaker.magic.activity

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import g3.module.pickimage.activity.PickImageActivity
import g3.photoeditor.photomaker.R
import java.io.File

/** The photos saved in INTENT_KEY_PATH_FOLDER as a grid; a tap shows one, back returns to the grid. */
class DirectGalleryActivity : PickImageActivity() {
    private val imageShown get() = findViewById<ImageView>(R.id.imgPickShow)

    /**
     * When listFiles returns null because there is no such folder, the grid gets an empty list;
     * subfolders are skipped.
     */
    override fun listImages(): List<String> =
        File(intent.getStringExtra("INTENT_KEY_PATH_FOLDER") ?: "").listFiles { f -> f.isFile }
            ?.sortedByDescending(File::lastModified)?.map { it.path } ?: emptyList()

    override fun onTapImage(path: String) {
        imageShown.setImageBitmap(BitmapFactory.decodeFile(path))
        imageShown.visibility = View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (imageShown.visibility == View.VISIBLE) imageShown.visibility = View.GONE else super.onBackPressed()
    }
}
