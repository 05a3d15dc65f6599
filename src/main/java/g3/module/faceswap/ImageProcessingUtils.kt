package g3.module.faceswap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.atan2

class ImageProcessingUtils(private val context: Context) {

    private val facesDir get() = File(context.filesDir, "faceswap").apply { mkdirs() }

    /** A new, mutable bitmap: [bitmap] ([width] x [height]) fitted into [maxWidth] x [maxHeight], ratio kept. */
    fun rescaleImage(bitmap: Bitmap?, maxWidth: Int, maxHeight: Int, width: Int, height: Int): Bitmap {
        val scale = minOf(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
        val out = Bitmap.createBitmap((width * scale).toInt().coerceAtLeast(1), (height * scale).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        bitmap?.let { Canvas(out).drawBitmap(it, null, Rect(0, 0, out.width, out.height), Paint(Paint.FILTER_BITMAP_FLAG)) }
        return out
    }

    /** The rotation in degrees that [matrix] carries. */
    fun getRotationAngle(matrix: Matrix): Float {
        val v = FloatArray(9).also { matrix.getValues(it) }
        return Math.toDegrees(atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]).toDouble()).toFloat()
    }

    /** [face] cut out through the chosen blur mask (the default one until a mask is picked). */
    fun maskFace(face: Bitmap): Bitmap {
        val id = FaceSwapView.selectedMaskResourceId.takeIf { it != 0 } ?: R.drawable.maskblur11
        val mask = BitmapFactory.decodeResource(context.resources, id)
        val out = rescaleImage(mask, face.width, face.height, mask.width, mask.height)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP) }
        Canvas(out).drawBitmap(face, null, Rect(0, 0, out.width, out.height), paint)
        return out
    }

    /**
     * Saves [face] turned by [rotation] and cut out through the chosen mask as a PNG in the app's files; it is
     * kept no larger than the photo it came from ([originalWidth] x [originalHeight]).
     */
    @Throws(IOException::class)
    fun saveFaceToInternalStorage(face: Bitmap, rotation: Float, originalWidth: Int, originalHeight: Int): SavedFace {
        val side = minOf(face.width, originalWidth, originalHeight).coerceAtLeast(1)
        val turned = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        Canvas(turned).apply {
            rotate(rotation, side / 2f, side / 2f)
            drawBitmap(face, null, Rect(0, 0, side, side), Paint(Paint.FILTER_BITMAP_FLAG))
        }
        val file = File(facesDir, "face_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { maskFace(turned).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return SavedFace(true, file.path)
    }

    /** The faces saved so far, oldest first. */
    fun savedFaces(): List<SavedFace> = facesDir.listFiles().orEmpty().sortedBy { it.name }.map { SavedFace(true, it.path) }
}
