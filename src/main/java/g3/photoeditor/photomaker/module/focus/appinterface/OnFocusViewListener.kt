/*
 * Callbacks FocusView fires: close carries its source bitmap and apply carries the rendered one.
 */
package g3.photoeditor.photomaker.module.focus.appinterface

import android.graphics.Bitmap

interface OnFocusViewListener {
    fun onClickClose(bitmap: Bitmap?)
    fun onClickApply(bitmap: Bitmap?)
}
