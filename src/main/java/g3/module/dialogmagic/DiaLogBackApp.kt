package g3.module.dialogmagic

import android.app.Activity
import android.app.AlertDialog
import g3.photoeditor.photomaker.R

/** Asks whether to leave; [onResult] gets true when the user confirms, and is not called when they stay. */
class DiaLogBackApp(private val activity: Activity, private val onResult: (Boolean) -> Unit) {
    fun show() {
        AlertDialog.Builder(activity).setMessage(R.string.common_exit_app)
            .setPositiveButton(R.string.common_exit) { _, _ -> onResult(true) }
            .setNegativeButton(R.string.common_stay, null).show()
    }
}
