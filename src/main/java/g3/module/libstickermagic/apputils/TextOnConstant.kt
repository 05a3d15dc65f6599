package g3.module.libstickermagic.apputils

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import lib.mylibutils.RemoteUrl
import org.json.JSONArray
import java.io.File
import java.net.URL
import java.util.zip.ZipInputStream

object TextOnConstant {
    var folderApi = ""

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }

    /** Reads a quote catalogue at [url], a JSON list of strings. */
    fun loadQuotes(url: String, done: (List<String>) -> Unit) = RemoteUrl.loadText(url) { text ->
        done(runCatching { JSONArray(text).let { a -> List(a.length()) { a.getString(it) } } }.getOrDefault(emptyList()))
    }

    /** Reads the font catalogue at [url], a JSON list of {"name", "lock"}, and hands the (name, locked) pairs to [done]. */
    fun loadFonts(url: String, done: (List<Pair<String, Boolean>>) -> Unit) = RemoteUrl.loadText(url) { text ->
        done(runCatching {
            JSONArray(text).let { a -> List(a.length()) { a.getJSONObject(it).let { o -> o.getString("name") to o.optBoolean("lock") } } }
        }.getOrDefault(emptyList()))
    }

    /** The font [name]: its zip at [url] is fetched once into the cache, then its font file is loaded; null on failure. */
    fun loadFont(context: Context, name: String, url: String, done: (Typeface?) -> Unit) {
        val file = File(context.cacheDir, "$name.ttf")
        val main = Handler(Looper.getMainLooper())
        Thread {
            val face = try {
                if (!file.exists()) ZipInputStream(URL(RemoteUrl.resolve(url)).openStream()).use { zip ->
                    zip.nextEntry
                    val part = File(context.cacheDir, "$name.part")
                    part.outputStream().use { zip.copyTo(it) }
                    part.renameTo(file)
                }
                Typeface.createFromFile(file)
            } catch (e: Exception) {
                null
            }
            main.post { done(face) }
        }.start()
    }
}
