package g3.module.libstickermagic.apputils

import lib.mylibutils.AdsUnlockFlag
import lib.mylibutils.RemoteUrl
import org.json.JSONArray

object StickerConstant : AdsUnlockFlag() {
    /** Reads the sticker catalogue at [url], a JSON list of {"url", "lock"}, and hands the (url, locked) pairs to [done]. */
    fun loadStickers(url: String, done: (List<Pair<String, Boolean>>) -> Unit) = RemoteUrl.loadText(url) { text ->
        done(runCatching {
            JSONArray(text).let { a -> List(a.length()) { a.getJSONObject(it).let { o -> o.getString("url") to o.optBoolean("lock") } } }
        }.getOrDefault(emptyList()))
    }
}
