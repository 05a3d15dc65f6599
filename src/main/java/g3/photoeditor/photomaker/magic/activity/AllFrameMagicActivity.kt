/*
 * Loads the frame list as JSON text, shows each entry's image in a three-column grid, and starts
 * the photo picker on a tap. The tapped entry is kept in frame until onActivityResult. That
 * handler sends the first picked path, the creative-frame category, the entry's cate and its index
 * to BeautyEditorActivity.
 */
package g3.photoeditor.photomaker.magic.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.beauty.BeautyEditorActivity
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import lib.mylibutils.ImageGridAdapter
import lib.mylibutils.RemoteUrl
import org.json.JSONArray
import org.json.JSONObject

/**
 * The creative-frame catalogue as a grid. A tapped frame picks a photo and opens the editor on it with that frame:
 * its category and its place (from 1) in the category.
 */
class AllFrameMagicActivity : AppCompatActivity() {
    private var frames = listOf<JSONObject>()
    private var frame: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_frame_magic)
        val list = findViewById<RecyclerView>(R.id.rcAllFrame)
        list.layoutManager = GridLayoutManager(this, 3)
        // A null response is parsed as an empty array, which leaves the grid empty.
        RemoteUrl.loadText(ConstantMagic.getApiMagic() + ConstantMagic.getApiParMagic()) { text ->
            val json = JSONArray(text ?: "[]")
            // The list is kept so that taps and the result handler can look entries up by
            // position.
            frames = (0 until json.length()).map(json::getJSONObject)
            list.adapter = ImageGridAdapter(frames.size, 3, { image, position ->
                RemoteUrl.loadBitmap(frames[position].getString("image")) { image.setImageBitmap(it) }
            }) { position ->
                frame = frames[position]
                // Request code 110 is the one onActivityResult checks for.
                startActivityForResult(
                    Intent(this@AllFrameMagicActivity, DirectPickImageActivity::class.java)
                        .putExtra("KEY_PICK_IMAGE", "PICK_A_PHOTO"), 110
                )
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringArrayListExtra("KEY_GET_IMAGE")?.firstOrNull()
        // With no frame tapped yet, every result is ignored.
        val picked = frame ?: return
        if (requestCode != 110 || resultCode != Activity.RESULT_OK || path == null) return
        // A missing cate becomes an empty string, which then matches every other entry without a
        // cate.
        val cate = picked.optString("cate")
        // The index counts only entries with the same cate, in list order, plus one: the third
        // such entry gives 3.
        startActivity(Intent(this, BeautyEditorActivity::class.java)
            .putExtra(ConstantMagic.PATH_BEAUTY, path)
            .putExtra(ConstantMagic.BEAUTY_CATE, ConstantMagic.CATE_CREATIVE_FRAME)
            .putExtra(ConstantMagic.DATA_FRAME_CATE, cate)
            .putExtra(ConstantMagic.DATA_FRAME_INDEX, frames.filter { it.optString("cate") == cate }.indexOf(picked) + 1))
    }
}
