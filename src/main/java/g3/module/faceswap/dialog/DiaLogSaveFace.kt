package g3.module.faceswap.dialog

import android.app.AlertDialog
import android.content.Context

/** Asks whether to save the edited face; [onResult] gets the answer. */
class DiaLogSaveFace(context: Context, onResult: (Boolean) -> Unit) : AlertDialog(context) {
    init {
        setMessage("Save this face?")
        setButton(BUTTON_POSITIVE, "Save") { _, _ -> onResult(true) }
        setButton(BUTTON_NEGATIVE, "Discard") { _, _ -> onResult(false) }
    }
}
