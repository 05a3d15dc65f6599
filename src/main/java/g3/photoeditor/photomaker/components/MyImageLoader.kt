/*
 * Downloads an image into a square, view-less target through the shared Universal Image Loader
 * instance. Callers build the target with getSingleFakeImage, wrap it in a
 * FakeImageSimpleImageLoadingListener and pass that listener to download, which takes the target
 * back from it.
 */
package g3.photoeditor.photomaker.components

import android.content.Context
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.assist.ViewScaleType
import com.nostra13.universalimageloader.core.imageaware.NonViewAware
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener
import lib.mylibutils.RemoteUrl

/** Downloads remote images (through RemoteUrl) with Universal Image Loader into a view-less target. */
object MyImageLoader {
    /** A target of the screen's width for [url]. */
    @JvmStatic
    fun getSingleFakeImage(context: Context, url: String): NonViewAware {
        // Both sides are the screen width: a 1080-pixel-wide screen gives a 1080 x 1080 bound that
        // FIT_INSIDE fits the image into.
        val side = context.resources.displayMetrics.widthPixels
        return NonViewAware(url, ImageSize(side, side), ViewScaleType.FIT_INSIDE)
    }

    @JvmStatic
    fun download(context: Context, url: String, listener: FakeImageSimpleImageLoadingListener,
                 progress: ImageLoadingProgressListener) {
        val loader = ImageLoader.getInstance()
        // The loader is configured with defaults only on first use.
        if (!loader.isInited) loader.init(ImageLoaderConfiguration.createDefault(context.applicationContext))
        loader.displayImage(RemoteUrl.resolve(url), listener.fakeImage, null, listener, progress)
    }
}
