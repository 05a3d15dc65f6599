package g3.module.filtermodule.appinterface

import android.graphics.Bitmap

interface OnListenerAdjustView {
    fun onClickCancel()
    fun onClickApply(bitmap: Bitmap?)
}
