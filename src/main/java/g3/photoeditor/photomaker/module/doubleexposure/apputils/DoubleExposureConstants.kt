/*
 * A singleton whose behaviour comes entirely from AdsUnlockFlag.
 */
package g3.photoeditor.photomaker.module.doubleexposure.apputils

import lib.mylibutils.AdsUnlockFlag

object DoubleExposureConstants : AdsUnlockFlag()
