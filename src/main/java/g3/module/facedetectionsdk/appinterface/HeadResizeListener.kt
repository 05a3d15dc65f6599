/*
 * Told of the head-resized bitmap on apply, or of closing.
 */
package g3.module.facedetectionsdk.appinterface

import android.graphics.Bitmap

interface HeadResizeListener {
    fun onClickApplyHeadResize(bitmapSave: Bitmap)
    fun onClickClose()
}
