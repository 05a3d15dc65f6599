package g3.module.permissionutils.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

private const val PREFS_ASKED = "permission_utils_asked"

/**
 * Asks for the permissions not yet granted. One refused before with "don't ask again" can only be given in the
 * app's settings, which openAppSetting opens for a result with requestCode.
 */
fun Activity.requestPermissionsActivity(permissions: Array<String>, requestCode: Int, listener: RequestPermissionListener) {
    val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
    val asked = getSharedPreferences(PREFS_ASKED, Context.MODE_PRIVATE)
    val request = {
        asked.edit().apply { missing.forEach { putBoolean(it, true) } }.apply()
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), requestCode)
    }
    when {
        missing.isEmpty() -> listener.onPermissionGranted()
        missing.any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) } ->
            listener.onPermissionRationaleShouldBeShown(request)
        missing.any { asked.getBoolean(it, false) } -> listener.onPermissionPermanentlyDenied {
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)), requestCode)
        }
        else -> request()
    }
}

/** Sorts the answer to a request made with expectedCode; answers to other requests are ignored. */
fun Activity.handleOnRequestPermissionResult(
    expectedCode: Int, requestCode: Int, permissions: Array<String>, grantResults: IntArray, listener: PermissionResultListener
) {
    if (requestCode != expectedCode) return
    val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
    when {
        denied.isEmpty() -> listener.onPermissionGranted()
        denied.any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) } -> listener.onPermissionRationaleShouldBeShown()
        else -> listener.onPermissionPermanentlyDenied()
    }
}
