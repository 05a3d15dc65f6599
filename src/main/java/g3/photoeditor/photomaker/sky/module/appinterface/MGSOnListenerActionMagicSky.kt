package g3.photoeditor.photomaker.sky.module.appinterface

import android.graphics.Bitmap

abstract class MGSOnListenerActionMagicSky {
    abstract fun onClickCancel()

    abstract fun onClickApply(bitmap: Bitmap?)

    /** A locked item was tapped; the host shows its unlock dialog. */
    open fun onShowDialogLock() {}
}
