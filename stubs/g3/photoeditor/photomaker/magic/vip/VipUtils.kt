package g3.photoeditor.photomaker.magic.vip

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import g3.photoeditor.photomaker.R

/**
 * Stands in for the Play Billing VIP screen: no purchase can be made or restored. After creative
 * it reports the (unchanged) purchase state once, later on the main thread.
 */
class VipUtils(private val activity: Activity, private val onVipState: (Boolean) -> Unit) {
    fun creative(key: String?) {
        Handler(Looper.getMainLooper()).post { onVipState(InApp.isVip()) }
    }

    /** No purchase can complete here, so onPurchased never runs. */
    fun setKey(key: String, onPurchased: () -> Unit) {
    }

    fun showVip() {
        Toast.makeText(activity, R.string.stubs_vip_not_available, Toast.LENGTH_SHORT).show()
    }

    fun restoreVip() {
        Toast.makeText(activity, R.string.stubs_vip_nothing_to_restore, Toast.LENGTH_SHORT).show()
    }
}
