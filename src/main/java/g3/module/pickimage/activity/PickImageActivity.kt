/*
 * Lists image files for the picker and returns the tapped ones to the caller. onCreate builds a
 * three-column grid from listImages, whose scan result is kept in a shared static cache until
 * clearCache runs. In single mode a tap goes through onTapImage, which returns the result at once.
 * In multiple mode taps toggle paths in picked, and the done button returns them. Subclasses can
 * override listImages and onTapImage to change the list or what a tap does.
 */
package g3.module.pickimage.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g3.photoeditor.photomaker.R
import java.io.File
import lib.mylibutils.ImageGridAdapter

/**
 * The photo picker: the image files in the device's picture folders (DCIM and Pictures) as a grid. KEY_PICK_IMAGE
 * PICK_A_PHOTO returns the tapped path; PICK_MULTIPLE_PHOTO returns the tapped paths when done is pressed. The result
 * is RESULT_OK with the ArrayList KEY_GET_IMAGE.
 */
open class PickImageActivity : AppCompatActivity() {
    private val picked = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick_image)
        // Any other value, or no extra at all, selects single mode, where the done button stays
        // hidden.
        val multiple = intent.getStringExtra("KEY_PICK_IMAGE") == "PICK_MULTIPLE_PHOTO"
        val done = findViewById<TextView>(R.id.txtPickDone)
        done.visibility = if (multiple) View.VISIBLE else View.GONE
        // With nothing picked the button does nothing, so it never returns an empty list.
        done.setOnClickListener { if (picked.isNotEmpty()) returnPicked() }
        val images = listImages()
        findViewById<RecyclerView>(R.id.rcPickImage).apply {
            layoutManager = GridLayoutManager(this@PickImageActivity, 3)
            adapter = ImageGridAdapter(images.size, 3, { image, position ->
                image.setImageBitmap(BitmapFactory.decodeFile(images[position], BitmapFactory.Options().apply { inSampleSize = 8 }))
                // Picked paths get a cyan background, so each toggle is visible once its cell is
                // rebound.
                image.setBackgroundColor(if (images[position] in picked) Color.CYAN else Color.TRANSPARENT)
            }) { position ->
                val path = images[position]
                if (!multiple) {
                    onTapImage(path)
                } else {
                    // remove returns false when the path was not picked, so the first tap adds it
                    // and a second tap removes it.
                    if (!picked.remove(path)) picked.add(path)
                    adapter?.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Scans only while cache is null, so later pickers reuse the first scan and newer photos
     * appear only after clearCache.
     */
    protected open fun listImages(): List<String> = cache ?: scan().also { cache = it }

    protected open fun onTapImage(path: String) {
        picked.add(path)
        returnPicked()
    }

    private fun returnPicked() {
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("KEY_GET_IMAGE", picked))
        finish()
    }

    /**
     * Walks both folders recursively and keeps files whose extension matches case-insensitively,
     * so IMG.JPG passes; the newest files come first.
     */
    private fun scan(): List<String> = listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES)
        .flatMap { Environment.getExternalStoragePublicDirectory(it).walk().toList() }
        .filter { it.isFile && it.extension.lowercase() in listOf("jpg", "jpeg", "png", "webp") }
        .sortedByDescending(File::lastModified)
        .map { it.path }

    companion object {
        /** The scanned list of photos, kept until cleared so that the picker opens at once. */
        private var cache: List<String>? = null

        @JvmStatic
        fun clearCache() {
            cache = null
        }
    }
}
