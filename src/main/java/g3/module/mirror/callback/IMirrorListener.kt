/*
 * Mirror tool callbacks: close, or apply with the mirrored bitmap.
 */
package g3.module.mirror.callback

import android.graphics.Bitmap

interface IMirrorListener {
    fun onCloseClick()
    fun onApplyClick(bitmap: Bitmap)
}
