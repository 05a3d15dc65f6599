package lib.mylibutils

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import g3.photoeditor.photomaker.magic.vip.InApp
import org.json.JSONArray
import org.json.JSONObject

/**
 * A tool whose styles come from a catalogue on the content server: a JSON array of items, each with a "name", an
 * "image" where the tool needs one and "lock": true for the paid ones. A locked item is not applied for a user who
 * has not paid or unlocked the tool; [onLocked] runs instead.
 */
open class CatalogueToolView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    var items: List<JSONObject> = emptyList()
    var selected = -1
    var onLocked: () -> Unit = {}
    private var unlocked = false
    private val images = HashMap<String, Bitmap>()

    fun unlockVip(vip: Boolean) { unlocked = unlocked || vip }

    fun unlockVideo(video: Boolean) { unlocked = unlocked || video }

    /** Lists the items of the catalogue at [url] that [keep] accepts, and applies item [first] if it is free. */
    protected fun loadCatalogue(url: String, first: Int = 0, keep: (JSONObject) -> Boolean = { true }) {
        RemoteUrl.loadText(url) { text ->
            val list = JSONArray(text ?: return@loadText)
            items = (0 until list.length()).map(list::getJSONObject).filter(keep)
            addChoices(items.map { it.getString("name") }) { pick(it) }
            if (first in items.indices && !locked(first)) pick(first)
        }
    }

    fun pick(index: Int) {
        if (locked(index)) return onLocked()
        selected = index
        onPick(items[index])
    }

    private fun locked(index: Int) = items[index].optBoolean("lock") && !unlocked && !InApp.isVip()

    protected open fun onPick(item: JSONObject) = refresh()

    /** Hands [item]'s catalogue image (loaded once) to [done] while the item is still the selected one. */
    protected fun image(item: JSONObject, done: (Bitmap) -> Unit) {
        val url = item.getString("image")
        images[url]?.let { return done(it) }
        RemoteUrl.loadBitmap(url) { bmp ->
            if (bmp != null) images[url] = bmp
            if (bmp != null && items.getOrNull(selected) === item) done(bmp)
        }
    }
}
