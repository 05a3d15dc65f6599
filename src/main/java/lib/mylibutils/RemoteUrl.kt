package lib.mylibutils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.net.URL
import java.util.concurrent.Executors

/**
 * The one place where the modules open a remote URL. The setting `photomaker.content.url` (a system property) points
 * every remote base at the content server: the URL's scheme and host are replaced by it.
 */
object RemoteUrl {
    const val SETTING = "photomaker.content.url"
    private val worker = Executors.newCachedThreadPool()
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun resolve(url: String): String {
        val server = System.getProperty(SETTING)?.trimEnd('/') ?: return url
        return url.replaceFirst(Regex("^[a-zA-Z]+://[^/]+"), server)
    }

    /** Reads the text at [url] off the main thread and hands it, or null on failure, to [done] on the main thread. */
    @JvmStatic
    fun loadText(url: String, done: (String?) -> Unit) = load({ URL(resolve(url)).readText() }, done)

    @JvmStatic
    fun loadBitmap(url: String, done: (Bitmap?) -> Unit) =
        load({ URL(resolve(url)).openStream().use { BitmapFactory.decodeStream(it) } }, done)

    private fun <T> load(read: () -> T, done: (T?) -> Unit) {
        worker.execute {
            val result = try { read() } catch (e: Exception) { null }
            main.post { done(result) }
        }
    }
}
