/*
 * Decodes photos on a worker thread and makes flipped or rotated copies, both through one matrix
 * transform.
 */
package g3.photoeditor.photomaker.magic.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.core.content.ContextCompat
import mylibsutil.util.ExtraUtils
import kotlin.concurrent.thread

object BitmapUtils {
    /** Decodes the photo at [path] upright, off the main thread, and hands it to [done] on the main thread. */
    fun loadBitmap(context: Context, path: String, done: (Bitmap) -> Unit) {
        val main = ContextCompat.getMainExecutor(context)
        thread {
            // A path that cannot be decoded ends the thread quietly, and done is never called.
            val bitmap = BitmapFactory.decodeFile(path) ?: return@thread
            val upright = ExtraUtils.autoRotateBitmap(bitmap, path)
            main.execute { done(upright) }
        }
    }

    fun createFlippedBitmap(source: Bitmap, xFlip: Boolean, yFlip: Boolean): Bitmap =
        transform(source, Matrix().apply { postScale(if (xFlip) -1f else 1f, if (yFlip) -1f else 1f) })

    fun rotate(source: Bitmap, degrees: Float): Bitmap = transform(source, Matrix().apply { postRotate(degrees) })

    private fun transform(source: Bitmap, matrix: Matrix) =
        Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
}
