/*
 * Spiral tool callbacks: apply, cancel, open focus editing, or show the lock dialog.
 */
package g3.module.libspiralmagic.appinterface

import android.graphics.Bitmap

interface OnListenerSpiral {
    fun onClickApply(bitmap: Bitmap?)
    fun onClickCancel()
    fun onClickFocus(bitmap: Bitmap?)
    fun onShowDialogLock()
}
