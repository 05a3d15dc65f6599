package g3.module.faceswap

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory

class LoadingImageUtils {
    /** The mask shapes, each with a thumbnail of its outline [size] px square. */
    fun loadMasks(resources: Resources, context: Context, size: Int): ArrayList<MaskDetails> {
        val utils = ImageProcessingUtils(context)
        return arrayListOf(
            R.drawable.faceswap_mask_outline_oval to R.drawable.maskblur11,
            R.drawable.faceswap_mask_outline_square to R.drawable.faceswap_mask_blur_square,
            R.drawable.faceswap_mask_outline_triangle to R.drawable.faceswap_mask_blur_triangle
        ).mapTo(ArrayList()) { (outline, blur) ->
            val bitmap = BitmapFactory.decodeResource(resources, outline)
            MaskDetails(outline, blur, utils.rescaleImage(bitmap, size, size, bitmap.width, bitmap.height))
        }
    }
}
