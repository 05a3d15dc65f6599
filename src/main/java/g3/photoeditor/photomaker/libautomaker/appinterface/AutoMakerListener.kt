/*
 * Callbacks for cancelling, picking a result bitmap, and applying one that may be null.
 */
package g3.photoeditor.photomaker.libautomaker.appinterface

import android.graphics.Bitmap

interface AutoMakerListener {
    fun onClickCancel()
    fun onSelectItem(bitmapSelect: Bitmap)
    fun onClickApply(bitmapApply: Bitmap?)
}
