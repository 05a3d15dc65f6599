package g3.module.libspiralmagic.appinterface

import android.graphics.Bitmap

interface OnListenerApplySpiralFocus {
    fun onClickCancel(bitmap: Bitmap?, str: String)
    fun onClickApply(bitmap: Bitmap?, str: String)
}
