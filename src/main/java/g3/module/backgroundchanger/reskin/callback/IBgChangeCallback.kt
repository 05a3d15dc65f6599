/*
 * Callbacks from the background changer: closing, each kind of applied result as a bitmap, and a
 * request to show the lock dialog.
 */
package g3.module.backgroundchanger.reskin.callback

import android.graphics.Bitmap

interface IBgChangeCallback {
    fun onClose()
    fun onApplySingleColor(bitmap: Bitmap)
    fun onApplyGradientColor(bitmap: Bitmap)
    fun onApplyEmoji(bitmap: Bitmap)
    fun onApplyBGChange(bitmap: Bitmap)
    fun onApplyBlur(bitmap: Bitmap)
    fun onApplyEffect(bitmap: Bitmap)
    fun showDialogLock()
}
