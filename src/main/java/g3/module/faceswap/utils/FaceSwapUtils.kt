package g3.module.faceswap.utils

import android.content.Context
import android.graphics.Bitmap
import lib.mylibutils.RemoteUrl

object FaceSwapUtils {
    /** The catalogue of faces: base + path, set by [setUrlFrame]. */
    var URL_BEAUTY_FACE_SWAP = ""
    var URL_PARAM_FACE_SWAP = ""
    private val loaded = HashMap<String, Bitmap>()

    fun setUrlFrame() {
        URL_BEAUTY_FACE_SWAP = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/"
        URL_PARAM_FACE_SWAP = "o/API%2FAllApp%2Fface_swap.json?alt=media&token=YOUR_FACE_SWAP_TOKEN"
    }

    /** Hands the picture at [url] to [done]: at once when it was loaded before, else when it arrives. */
    @Suppress("UNUSED_PARAMETER")
    fun loadBitmap(context: Context, url: String, done: (Bitmap) -> Unit) {
        loaded[url]?.let { return done(it) }
        RemoteUrl.loadBitmap(url) { bitmap -> bitmap?.let { loaded[url] = it; done(it) } }
    }
}
