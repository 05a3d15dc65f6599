/*
 * Callbacks for cancelling a dispersion edit or applying its result bitmap.
 */
package g3.module.libdispersioneffect.ui.customview

import android.graphics.Bitmap

interface OnListenerApplyDispersion {
    fun onClickCancel()
    fun onClickApply(bitmap: Bitmap?)
}
