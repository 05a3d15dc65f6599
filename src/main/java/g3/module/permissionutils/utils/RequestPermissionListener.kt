/*
 * Callbacks of requestPermissionsActivity; two of them receive the action that continues the flow.
 */
package g3.module.permissionutils.utils

interface RequestPermissionListener {
    fun onPermissionPermanentlyDenied(openAppSetting: () -> Unit)
    fun onPermissionGranted()
    fun onPermissionRationaleShouldBeShown(requestPermission: () -> Unit)
}
