package g3.module.libspiralmagic.appinterface

import android.graphics.Bitmap

interface OnListenerApplySpiralFocus {
    fun onClickCancel(bitmap: Bitmap?, key: String)
    fun onClickApply(bitmap: Bitmap?, key: String)
}
