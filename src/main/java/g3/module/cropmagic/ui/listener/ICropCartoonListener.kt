/*
 * Told of skipping, of the cropped bitmap on apply, or of closing.
 */
package g3.module.cropmagic.ui.listener

import android.graphics.Bitmap

interface ICropCartoonListener {
    fun onSkipClick()
    fun onApplyCrop(bitmap: Bitmap)
    fun onClose()
}
