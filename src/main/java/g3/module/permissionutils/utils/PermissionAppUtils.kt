/*
 * Both dialogs go through show: an AlertDialog with a message, a positive button that runs the
 * given action, and the system Cancel button that runs onCancel.
 */
package g3.module.permissionutils.utils

import android.app.Activity
import android.app.AlertDialog
import g3.module.home.R

/** The two questions of the permission flow; each answer runs one of the two actions. */
object PermissionAppUtils {
    fun showDialogDenied(activity: Activity, onOpenSetting: () -> Unit, onCancel: () -> Unit) =
        show(activity, R.string.mg_permission_denied, R.string.mg_permission_setting, onOpenSetting, onCancel)

    fun showDialogAllow(activity: Activity, onAllow: () -> Unit, onCancel: () -> Unit) =
        show(activity, R.string.mg_permission_rationale, R.string.mg_permission_allow, onAllow, onCancel)

    private fun show(activity: Activity, message: Int, ok: Int, onOk: () -> Unit, onCancel: () -> Unit) {
        // setCancelable(false) ignores back presses and outside taps, so the dialog closes through
        // one of its two buttons.
        AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
            .setPositiveButton(ok) { _, _ -> onOk() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
            .show()
    }
}
