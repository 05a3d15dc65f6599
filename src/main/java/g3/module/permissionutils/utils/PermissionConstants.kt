/*
 * Holds the permission lists passed to the request helpers; the camera list holds only CAMERA.
 */
package g3.module.permissionutils.utils

import android.Manifest

object PermissionConstants {
    val listPermissionsCamera = arrayOf(Manifest.permission.CAMERA)
}
