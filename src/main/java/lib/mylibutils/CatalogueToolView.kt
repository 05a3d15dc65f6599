package lib.mylibutils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import g3.photoeditor.photomaker.magic.vip.InApp
import org.json.JSONArray
import org.json.JSONObject

/**
 * A tool whose styles come from a catalogue on the content server: a JSON array of items, each with an optional
 * "name", an "image" where the tool needs one, "cate" where the catalogue has categories, and "lock": true for the
 * paid ones. A locked item is not applied for a user who has not paid or unlocked the tool; [onLocked] runs instead.
 */
open class CatalogueToolView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    var items: List<JSONObject> = emptyList()
    var selected = -1
    var onLocked: () -> Unit = {}
    /** The selected item's image, once loaded. */
    protected var item: Bitmap? = null
    private var unlocked = false
    private val images = HashMap<String, Bitmap>()
    private val actions = mutableListOf<TextView>()

    fun unlockVip(vip: Boolean) { unlocked = unlocked || vip }

    fun unlockVideo(video: Boolean) { unlocked = unlocked || video }

    /**
     * Lists the items of the catalogue at [url] that [keep] accepts (all of them when it accepts none), and applies
     * item [first] if it is free.
     */
    protected fun loadCatalogue(url: String, first: Int = 0, keep: (JSONObject) -> Boolean = { true }) {
        RemoteUrl.loadText(url) { text ->
            val list = JSONArray(text ?: return@loadText)
            val all = (0 until list.length()).map(list::getJSONObject)
            items = all.filter(keep).ifEmpty { all }
            addChoices(items.mapIndexed { i, it -> it.optString("name", "${i + 1}") + if (it.optBoolean("lock")) " VIP" else "" }) { pick(it) }
            actions.forEach { controls.addView(it, 0) }
            if (first in items.indices && !locked(first)) pick(first)
        }
    }

    fun pick(index: Int) {
        if (locked(index)) return onLocked()
        selected = index
        onPick(items[index])
    }

    private fun locked(index: Int) = items[index].optBoolean("lock") && !unlocked && !InApp.isVip()

    /** By default the item's image becomes [item] and the tool renders again. */
    protected open fun onPick(item: JSONObject) {
        if (!item.has("image")) return refresh()
        image(item) {
            this.item = it
            refresh()
        }
    }

    /** Hands [item]'s catalogue image (loaded once) to [done] while the item is still the selected one. */
    protected fun image(item: JSONObject, done: (Bitmap) -> Unit) {
        val url = item.getString("image")
        images[url]?.let { return done(it) }
        RemoteUrl.loadBitmap(url) { bmp ->
            if (bmp != null) images[url] = bmp
            if (bmp != null && items.getOrNull(selected) === item) done(bmp)
        }
    }

    /** A button before the catalogue items in the control strip, for the tool's own action. */
    protected fun addAction(name: String, action: () -> Unit) = TextView(context).apply {
        text = name
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
        setPadding(24, 24, 24, 24)
        setOnClickListener { action() }
        actions += this
        controls.addView(this, 0)
    }
}
