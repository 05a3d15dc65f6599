package g3.module.faceswap

import android.graphics.Bitmap

/** One mask shape: its outline (shown in the editor), its blur mask (cuts the face out) and a thumbnail. */
class MaskDetails(val maskOutlineResourceId: Int, val maskBlurResourceId: Int, val thumbnail: Bitmap)
