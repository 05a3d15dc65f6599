package mylibsutil.util

import android.content.res.Resources

/** The screen size in pixels. */
object SCREEN {
    @JvmField
    val width = Resources.getSystem().displayMetrics.widthPixels

    @JvmField
    val height = Resources.getSystem().displayMetrics.heightPixels
}
