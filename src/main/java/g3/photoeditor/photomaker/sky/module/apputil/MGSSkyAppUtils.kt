/*
 * Small view and device helpers: fading views in and out, checking for a network, and converting
 * dp to pixels.
 */
package g3.photoeditor.photomaker.sky.module.apputil

import android.content.Context
import android.net.ConnectivityManager
import android.view.View

class MGSSkyAppUtils {
    fun fadeInView(view: View) {
        // Cancelling first stops a running fade-out, and a cancelled animation skips its end
        // action, so that action cannot hide the view afterwards.
        view.animate().cancel()
        view.visibility = View.VISIBLE
        // The fade starts from the current alpha, so a view still at alpha 1 simply appears.
        view.animate().alpha(1f).setDuration(200)
    }

    fun fadeOutView(view: View) {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(200).withEndAction { view.visibility = View.GONE }
    }

    fun haveNetworkConnection(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false when there is no active network at all.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * For example, 16 dp at density 2.0 gives 32 px.
     */
    fun convertDpToPix(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density
}
