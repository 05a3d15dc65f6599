package g3.photoeditor.photomaker.utils.data.remote

import android.content.Context
import g3.photoeditor.photomaker.utils.entities.DataListBackgroundClassic
import lib.mylibutils.RemoteUrl
import mylibsutil.util.SharePrefUtils
import org.json.JSONArray

/**
 * Reads the classic background catalogue (a JSON array of background sets) from the content server, keeping the last
 * answer under cacheKey and its time under cacheTimeKey: a cache younger than a day is used as is, and an older one
 * when the server can't be reached. [onData] gets the sets on the main thread; nothing is reported without data.
 */
class CollageClassicFactory(
    private val cacheKey: String,
    private val cacheTimeKey: String,
    context: Context,
    private val onData: (ArrayList<DataListBackgroundClassic>) -> Unit,
) {
    fun checkCache() {
        val cached = SharePrefUtils.getString(cacheKey, "")
        val time = SharePrefUtils.getString(cacheTimeKey, "0").toLong()
        if (cached.isNotEmpty() && System.currentTimeMillis() - time < DAY) return onData(parse(cached))
        RemoteUrl.loadText(URL) { text ->
            if (text != null) {
                SharePrefUtils.putString(cacheKey, text)
                SharePrefUtils.putString(cacheTimeKey, System.currentTimeMillis().toString())
            }
            (text ?: cached.ifEmpty { null })?.let { onData(parse(it)) }
        }
    }

    private fun parse(json: String) = JSONArray(json).let { a ->
        (0 until a.length()).mapTo(ArrayList()) {
            val o = a.getJSONObject(it)
            DataListBackgroundClassic(o.getString("startLink"), o.getString("root_folder"), o.getString("folder_thumb"),
                o.getString("prefix"), o.getString("format"), o.getInt("total"))
        }
    }

    companion object {
        private const val DAY = 24 * 60 * 60 * 1000L
        private const val URL = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/" +
            "API%2FAllApp%2Fcollage_classic_bg.json?alt=media&token=YOUR_COLLAGE_BG_TOKEN"
    }
}
