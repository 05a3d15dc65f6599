package g3.module.faceswap.dialog

import android.app.AlertDialog
import android.content.Context

/** Asks whether to delete the saved face; [onResult] gets the answer. */
class DiaLogDeleteFace(context: Context, onResult: (Boolean) -> Unit) : AlertDialog(context) {
    init {
        setMessage("Delete this face?")
        setButton(BUTTON_POSITIVE, "Delete") { _, _ -> onResult(true) }
        setButton(BUTTON_NEGATIVE, "Cancel") { _, _ -> onResult(false) }
    }
}
