package g3.photoeditor.photomaker.module.homescreen.apputils

import android.widget.ImageView
import com.bumptech.glide.Glide
import lib.mylibutils.RemoteUrl

object MagicHomeAppUtils {
    /** Loads the picture at link into the view, scaled to width x height when both are known. */
    fun setImage(imageView: ImageView, link: String, width: Int, height: Int) {
        val request = Glide.with(imageView).load(RemoteUrl.resolve(link))
        (if (width > 0 && height > 0) request.override(width, height) else request).into(imageView)
    }
}
