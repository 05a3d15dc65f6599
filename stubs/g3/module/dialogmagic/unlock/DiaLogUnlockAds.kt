package g3.module.dialogmagic.unlock

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import g3.photoeditor.photomaker.R

/**
 * Stands in for the unlock-by-ad dialog: it names the locked tool and offers VIP (which buys
 * nothing here) or close. Watching an ad is not offered, so it never unlocks.
 */
class DiaLogUnlockAds(
    private val activity: Activity,
    onWatchVideo: () -> Unit,
    private val onClose: () -> Unit,
    private val onBuyVip: () -> Unit
) {
    fun creative(nameTool: String): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(nameTool)
        .setMessage(R.string.stubs_unlock_ads_not_available)
        .setPositiveButton(R.string.stubs_vip) { _, _ -> onBuyVip() }
        .setNegativeButton(R.string.stubs_close) { _, _ -> onClose() }
        .create()
}
