package g3.module.cropmagic.ui.listener

import android.graphics.Bitmap

interface ICropListenner {
    fun onApplyCrop(bitmap: Bitmap)
    fun onClose()
}
