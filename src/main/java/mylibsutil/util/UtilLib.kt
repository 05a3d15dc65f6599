/*
 * A process-wide singleton of UI helpers: press effects, main-thread and background work, two
 * modal progress dialogs, network and permission checks, bitmap scaling and a store link. Its only
 * state is the two dialog fields. Each show call first dismisses the open dialog of its own kind.
 * Neither dialog can be cancelled by the user, so a matching hide call must follow.
 */
package mylibsutil.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import lib.mylibutils.UtilLibAnimKotlin
import mylibsutil.myinterface.AsyncTaskLoader
import mylibsutil.myinterface.IDoBackGround
import mylibsutil.myinterface.IGetAsyncTaskLoader
import mylibsutil.myinterface.IHandler
import mylibsutil.myinterface.OnCustomClickListener

@Suppress("DEPRECATION")
class UtilLib private constructor() {
    /**
     * The spinner dialog from showLoading; null while none is showing.
     */
    private var loading: ProgressDialog? = null
    /**
     * The horizontal 0..100 dialog that updateDialogProgress drives; null while none is showing.
     */
    private var loadingDownload: ProgressDialog? = null

    companion object {
        private val instance = UtilLib()

        @JvmStatic
        fun getInstance() = instance
    }

    fun setOnCustomTouchViewScale(view: View, listener: OnCustomClickListener) =
        UtilLibAnimKotlin.setOnCustomTouchViewScale(view, listener::OnCustomClick)

    fun setOnCustomTouchViewScaleNotOther(view: View, listener: OnCustomClickListener) =
        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(view, listener::OnCustomClick)

    /** Runs the work on the main thread, after what is already queued there. */
    fun handlerDoWork(handler: IHandler) {
        Handler(Looper.getMainLooper()).post { handler.doWork() }
    }

    /** Starts [task] off the main thread (completion comes back on it) and hands the running task to [ready]. */
    fun doBackGround(task: IDoBackGround, ready: IGetAsyncTaskLoader?) {
        // ready gets the loader before execute, so the caller can hold it and cancel even if the
        // work ends at once. AsyncTask.execute must be called on the main thread, and it runs
        // tasks one at a time on its default serial executor.
        val loader = AsyncTaskLoader(task)
        ready?.OnAsyncCallBackReady(loader)
        loader.execute()
    }

    fun showLoading(activity: Activity) {
        hideLoading()
        loading = ProgressDialog(activity).apply { setCancelable(false); show() }
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    fun showLoadingProgress(activity: Activity) {
        hideLoadingDownload()
        loadingDownload = ProgressDialog(activity).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            max = 100
            setCancelable(false)
            show()
        }
    }

    fun updateDialogProgress(progress: Int) {
        // Does nothing when no progress dialog is showing; the value is shown against a max of
        // 100.
        loadingDownload?.progress = progress
    }

    fun hideLoadingDownload() {
        loadingDownload?.dismiss()
        loadingDownload = null
    }

    fun haveNetworkConnection(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network this gives null and so false; the call needs the
        // ACCESS_NETWORK_STATE permission.
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** Note the order: height, then width. */
    fun getResizedBitmap(bitmap: Bitmap, newHeight: Int, newWidth: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)

    fun isPermissionAllow(activity: Activity, permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermission(activity: Activity, permission: String, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)

    /** The developer's apps in the Play Store app, or its web page when that app is missing. */
    fun nextMyListAppOnGooglePlay(activity: Activity, nameDeveloper: String, idDeveloper: String) {
        try {
            // The pub: search lists the apps of the developer named nameDeveloper. With no app for
            // market: URIs this throws, and the web page for idDeveloper opens instead, which in
            // turn does nothing if there is no browser.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:$nameDeveloper")))
        } catch (e: ActivityNotFoundException) {
            ExtraUtils.openBrowser(activity, "https://play.google.com/store/apps/dev?id=$idDeveloper")
        }
    }
}
