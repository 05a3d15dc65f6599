package g3.module.faceswap

import android.graphics.Bitmap
import java.io.Serializable

/**
 * A face to paste: one the user saved from the mask editor (external: a PNG file, already cut out through its
 * mask) or one from the catalogue (its URL; [maskBitmap] holds the picture once loaded).
 */
class SavedFace(
    val isExternal: Boolean,
    val filePath: String = "",
    val urlImage: String = "",
    val isLock: Boolean = false
) : Serializable {
    @Transient
    var maskBitmap: Bitmap? = null
}
