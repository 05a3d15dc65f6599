/*
 * Builds a new yes/no alert on each show; no or back closes it without calling onContinueListener.
 */
package g3.photoeditor.photomaker.dialog

import android.app.Activity
import android.app.AlertDialog
import g3.photoeditor.photomaker.R
import lib.mylibutils.OnContinueListener

/** Asks "are you sure?"; only a yes continues. */
class DialogConfirmSure(private val activity: Activity) {
    fun show(listener: OnContinueListener) {
        AlertDialog.Builder(activity).setMessage(R.string.common_confirm_sure)
            .setPositiveButton(R.string.common_yes) { _, _ -> listener.onContinueListener() }
            .setNegativeButton(R.string.common_no, null).show()
    }
}
