/*
 * Told of closing, or of the eye-resized bitmap on apply.
 */
package g3.module.facedetectionsdk.appinterface

import android.graphics.Bitmap

interface EyeResizeListener {
    fun onClickClose()
    fun onClickApplyEyeResize(bitmapSave: Bitmap)
}
