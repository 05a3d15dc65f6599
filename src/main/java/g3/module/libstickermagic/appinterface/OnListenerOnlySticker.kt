/*
 * Callbacks for the sticker and text tools: pick image, lock dialog, apply, close.
 */
package g3.module.libstickermagic.appinterface

import android.graphics.Bitmap

interface OnListenerOnlySticker {
    fun onPickImage()
    fun onShowDialogLock()
    fun onClickApply(bitmap: Bitmap?)
    fun onClickClose(bitmap: Bitmap?)
}
