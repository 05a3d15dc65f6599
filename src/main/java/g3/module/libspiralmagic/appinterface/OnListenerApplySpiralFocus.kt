/*
 * Focus editor callbacks; cancel and apply each pass a bitmap and key.
 */
package g3.module.libspiralmagic.appinterface

import android.graphics.Bitmap

interface OnListenerApplySpiralFocus {
    fun onClickCancel(bitmap: Bitmap?, keyFocus: String)
    fun onClickApply(bitmap: Bitmap?, keyFocus: String)
}
