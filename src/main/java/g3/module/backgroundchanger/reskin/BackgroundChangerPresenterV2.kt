/*
 * Fetches and parses the background catalogue for BGChangeMagicView from the address
 * ViewUtils.urlBackground gives, and calls done from RemoteUrl's callback.
 */
package g3.module.backgroundchanger.reskin

import g3.module.backgroundchanger.reskin.utils.ViewUtils
import lib.mylibutils.AdsUnlockFlag
import lib.mylibutils.RemoteUrl
import org.json.JSONArray

class BackgroundChangerPresenterV2 {
    companion object : AdsUnlockFlag() {
        /** Reads the background catalogue and hands its categories, each a name and its (url, locked) images, to [done]. */
        fun loadBackgrounds(done: (List<Pair<String, List<Pair<String, Boolean>>>>) -> Unit) =
            RemoteUrl.loadText(ViewUtils.urlBackground()) { text ->
                done(runCatching {
                    // The parser expects an array of {name, images: [{url, lock}]}. Any parse
                    // error, such as a missing name or url, turns the whole result into an empty
                    // list, while a missing lock reads as false.
                    val categories = JSONArray(text)
                    List(categories.length()) { i ->
                        val category = categories.getJSONObject(i)
                        val images = category.getJSONArray("images")
                        category.getString("name") to List(images.length()) {
                            images.getJSONObject(it).let { o -> o.getString("url") to o.optBoolean("lock") }
                        }
                    }
                }.getOrDefault(emptyList()))
            }
    }
}
