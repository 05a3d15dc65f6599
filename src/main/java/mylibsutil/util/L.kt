/*
 * Thin static wrappers over android.util.Log, each returning Log's own result.
 */
package mylibsutil.util

import android.util.Log

object L {
    @JvmStatic
    fun d(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = Log.e(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = Log.i(tag, msg)
}
