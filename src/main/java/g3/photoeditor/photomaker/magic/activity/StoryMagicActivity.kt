/*
 * Fetches the story catalogue as JSON and fills a two-column grid with the background of each
 * template in the chosen tab. A tap remembers the template and opens the picker for several
 * photos. When the picker returns, the background is drawn at the template's width and height, one
 * picked photo is centre-cropped into each slot, and the result is saved as a JPEG and shown in
 * SaveBeautyActivity. catalogue and template are shared by the load callback, the tab switch and
 * the result handler.
 */
package g3.photoeditor.photomaker.magic.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g3.modulestory.utils.StoryUtils
import g3.photoeditor.photomaker.AppConst
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.utils.photoeditor.FileUtilsEditor
import lib.mylibutils.ImageGridAdapter
import lib.mylibutils.RemoteUrl
import org.json.JSONArray
import org.json.JSONObject

/**
 * The story and collage templates of the story catalogue, on the tab BEAUTY_CATE names. A tapped template gets the
 * photos picked for its slots; the composed picture is saved and shown in SaveBeautyActivity.
 */
class StoryMagicActivity : AppCompatActivity() {
    /**
     * Stays an empty object until the catalogue text arrives, and null text also gives "{}", so a
     * tab shown before then has no templates.
     */
    private var catalogue = JSONObject()
    /**
     * Set by a grid tap; onActivityResult returns early while it is null.
     */
    private var template: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_magic)
        findViewById<TextView>(R.id.txtStoryTabStory).setOnClickListener { showTab("story") }
        findViewById<TextView>(R.id.txtStoryTabCollage).setOnClickListener { showTab("collage") }
        findViewById<RecyclerView>(R.id.rcStoryTemplate).layoutManager = GridLayoutManager(this, 2)
        RemoteUrl.loadText(StoryUtils.urlStory) { text ->
            catalogue = JSONObject(text ?: "{}")
            // Only the exact value "STORY_TAB_COLLAGE" opens the collage tab; any other value, or
            // a missing extra, opens the story tab.
            showTab(if (intent.getStringExtra("BEAUTY_CATE") == "STORY_TAB_COLLAGE") "collage" else "story")
        }
    }

    private fun showTab(tab: String) {
        // A tab missing from the catalogue yields an empty grid rather than an error.
        val templates = catalogue.optJSONArray(tab) ?: JSONArray()
        findViewById<RecyclerView>(R.id.rcStoryTemplate).adapter = ImageGridAdapter(templates.length(), 2, { image, position ->
            RemoteUrl.loadBitmap(templates.getJSONObject(position).getString("background")) { image.setImageBitmap(it) }
        }) { position ->
            template = templates.getJSONObject(position)
            startActivityForResult(
                Intent(this@StoryMagicActivity, DirectPickImageActivity::class.java)
                    .putExtra("KEY_PICK_IMAGE", "PICK_MULTIPLE_PHOTO"), 110
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val paths = data?.getStringArrayListExtra("KEY_GET_IMAGE")
        val item = template ?: return
        // A cancelled pick, a different request code or an empty selection draws nothing.
        if (requestCode != 110 || resultCode != Activity.RESULT_OK || paths.isNullOrEmpty()) return
        RemoteUrl.loadBitmap(item.getString("background")) { background ->
            val result = Bitmap.createBitmap(item.getInt("width"), item.getInt("height"), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            background?.let { canvas.drawBitmap(it, null, Rect(0, 0, result.width, result.height), null) }
            val slots = item.getJSONArray("slots")
            for (i in 0 until slots.length()) {
                val s = slots.getJSONArray(i)
                // Each slot is four fractions [left, top, right, bottom] of the output size, e.g.
                // [0.1, 0.2, 0.5, 0.6] on a 1000 x 2000 template gives the rect 100,400 to
                // 500,1200.
                val rect = RectF(s.getDouble(0).toFloat() * result.width, s.getDouble(1).toFloat() * result.height,
                    s.getDouble(2).toFloat() * result.width, s.getDouble(3).toFloat() * result.height)
                // When there are fewer photos than slots, photos are reused in turn: with 2 photos
                // and 3 slots, the slots get photos 0, 1, 0.
                canvas.drawBitmap(centreCrop(BitmapFactory.decodeFile(paths[i % paths.size]), rect), null, rect, null)
            }
            FileUtilsEditor(this) {}.saveExternal(
                result, "" + System.currentTimeMillis(), ".jpg", "image/jpeg", AppConst.FOLDER_SAVE_PHOTO
            ) { path ->
                startActivity(Intent(this, SaveBeautyActivity::class.java).putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path))
            }
        }
    }

    /** The middle of [photo] at the shape of [slot]. */
    private fun centreCrop(photo: Bitmap, slot: RectF): Bitmap {
        val ratio = slot.width() / slot.height()
        // Takes the largest crop at the slot's ratio that fits the photo, e.g. a 4000 x 3000 photo
        // for a slot of ratio 0.5 gives w = min(4000, 1500) = 1500 and h = min(3000, 3000) = 3000,
        // cut from x = 1250, y = 0.
        val w = minOf(photo.width, (photo.height * ratio).toInt())
        val h = minOf(photo.height, (w / ratio).toInt())
        return Bitmap.createBitmap(photo, (photo.width - w) / 2, (photo.height - h) / 2, w, h)
    }
}
