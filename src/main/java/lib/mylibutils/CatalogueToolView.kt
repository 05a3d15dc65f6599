package lib.mylibutils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import g3.photoeditor.photomaker.magic.vip.InApp
import org.json.JSONArray

/**
 * A tool that composes the photo with one image from a remote catalogue: a JSON array of
 * {"url": ..., "lock": true|false, "cate": ...} ("lock" and "cate" may be left out). Each item is a button in the
 * control strip; the tapped item's image becomes [item] and the tool renders again.
 */
open class CatalogueToolView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    private class Item(val url: String, val lock: Boolean, val cate: String)

    private var items = listOf<Item>()
    protected var item: Bitmap? = null
    protected var onLock: () -> Unit = {}
    private var unlocked = false
    private val actions = mutableListOf<TextView>()

    fun unlockVip(vip: Boolean) {
        unlocked = vip
    }

    fun unlockVideo(video: Boolean) {
        unlocked = video
    }

    /** Lists the catalogue at [url] (only the items of [cate] when it has any) and picks the [index]th (from 1). */
    protected fun loadCatalogue(url: String, cate: String = "", index: Int = 1) = RemoteUrl.loadText(url) { text ->
        val json = JSONArray(text ?: "[]")
        val all = (0 until json.length()).map { json.getJSONObject(it) }
            .map { Item(it.getString("url"), it.optBoolean("lock"), it.optString("cate")) }
        items = all.filter { it.cate == cate }.ifEmpty { all }
        addChoices(items.mapIndexed { i, it -> if (it.lock) "${i + 1} VIP" else "${i + 1}" }) { pick(it) }
        actions.forEach { controls.addView(it, 0) }
        if (items.isNotEmpty()) pick((index - 1).coerceIn(0, items.size - 1))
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

    private fun pick(i: Int) {
        if (items[i].lock && !unlocked && !InApp.isVip()) return onLock()
        RemoteUrl.loadBitmap(items[i].url) { bmp ->
            if (bmp != null) {
                item = bmp
                refresh()
            }
        }
    }

    companion object {
        /** A soft blur of [src] at [w] x [h]: shrunk to a few pixels and stretched back with filtering. */
        fun blur(src: Bitmap, w: Int, h: Int): Bitmap =
            Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(src, maxOf(1, w / 24), maxOf(1, h / 24), true), w, h, true)
    }
}
