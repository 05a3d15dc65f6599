/*
 * Callbacks for the three outcomes that handleOnRequestPermissionResult sorts an answer into.
 */
package g3.module.permissionutils.utils

interface PermissionResultListener {
    fun onPermissionGranted()
    fun onPermissionPermanentlyDenied()
    fun onPermissionRationaleShouldBeShown()
}
