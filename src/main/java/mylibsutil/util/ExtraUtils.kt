/*
 * Static helpers for intents, files, bitmaps and Glide image loading, with no shared state.
 * Intents go through start, which drops the request when no app can handle it. The bitmap helpers
 * return a new bitmap, or the one passed in when nothing needs changing.
 */
package mylibsutil.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import lib.mylibutils.RemoteUrl
import mylibsutil.myinterface.IOnResourceReady
import java.io.File
import java.io.FileOutputStream

object ExtraUtils {
    @JvmStatic
    fun openBrowser(activity: Activity, url: String) = start(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** An e-mail to the developer, the app's package in the subject. */
    @JvmStatic
    fun feedBack(activity: Activity, email: String, packageName: String) = start(
        activity,
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).putExtra(Intent.EXTRA_SUBJECT, "Feedback: $packageName")
    )

    /**
     * A missing handler app, such as no browser or mail client, is swallowed here, so the call
     * then does nothing visible.
     */
    private fun start(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Returns the mkdirs result, which is false when the folder already exists as well as when it
     * can't be made.
     */
    @JvmStatic
    fun createFolder(path: String) = File(path).mkdirs()

    @JvmStatic
    fun isBlank(text: String?) = text.isNullOrBlank()

    @JvmStatic
    fun getCurrentSdkVersion() = Build.VERSION.SDK_INT

    /**
     * Resources.getSystem gives device-wide display metrics rather than those of an app context.
     */
    @JvmStatic
    fun getDisplayInfo(): DisplayMetrics = Resources.getSystem().displayMetrics

    @JvmStatic
    fun removeGlobalOnLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) =
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)

    @JvmStatic
    fun bitmapToDrawable(resources: Resources, bitmap: Bitmap): Drawable = BitmapDrawable(resources, bitmap)

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // The drawable's own bitmap object is returned, not a copy.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // A drawable with no intrinsic size, a ColorDrawable for example, reports -1, so each side
        // is raised to at least 1 pixel.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // This changes the drawable's bounds as a side effect, so that it fills the whole canvas.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** Turns the photo upright as its file's EXIF orientation says. */
    @JvmStatic
    fun autoRotateBitmap(bitmap: Bitmap, path: String): Bitmap {
        val degrees = try {
            ExifInterface(path).rotationDegrees
        } catch (e: Exception) {
            0
        }
        // A file that can't be read, or a photo with no rotation, gives back the same bitmap
        // object.
        if (degrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        // For 90 or 270 degrees the result swaps width and height, so 4000x3000 becomes 3000x4000,
        // and filter smooths the resampling. Only rotation is applied, never mirroring.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Writes a JPEG at [path], making its folder; false when that fails. */
    @JvmStatic
    fun saveBitmapToJPG(bitmap: Bitmap, path: String): Boolean = try {
        // The mkdirs result is ignored; if the folder can't be made, the stream constructor throws
        // and the catch returns false.
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    } catch (e: Exception) {
        false
    }

    /** Shows the remote image at [url] in [imageView]. */
    @JvmStatic
    fun displayImage(context: Context, imageView: ImageView, url: String, placeholder: Int, error: Int) {
        Glide.with(context).load(RemoteUrl.resolve(url)).placeholder(placeholder).error(error).into(imageView)
    }

    /** Loads the image at [uri] (a file or file:///android_asset/ path) and hands it over on the main thread. */
    @JvmStatic
    fun displayImage(context: Context, uri: Uri, ready: IOnResourceReady) {
        Glide.with(context).asBitmap().load(uri).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = ready.OnResourceReady(resource)
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
