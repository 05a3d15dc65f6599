/*
 * Told of closing the body tuner, or of its applied bitmap.
 */
package g3.module.bodytunermagic

import android.graphics.Bitmap

interface BodyTunerListener {
    fun onCloseBodyTuner()
    fun onApplyBodyTuner(bitmap: Bitmap)
}
