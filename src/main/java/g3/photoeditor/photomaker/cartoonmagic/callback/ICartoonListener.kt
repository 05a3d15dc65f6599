package g3.photoeditor.photomaker.cartoonmagic.callback

import android.graphics.Bitmap

interface ICartoonListener {
    fun onClose()
    fun onApply(bitmap: Bitmap?)
}
