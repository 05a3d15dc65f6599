/*
 * Shows a one-button alert saying the network is not connected; OK just closes it.
 */
package g3.photoeditor.photomaker.dialog

import android.app.Activity
import android.app.AlertDialog
import g3.photoeditor.photomaker.R

object CommonDialog {
    @JvmStatic
    fun netWorkNotConnect(activity: Activity) {
        AlertDialog.Builder(activity).setMessage(R.string.common_network_not_connected)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
