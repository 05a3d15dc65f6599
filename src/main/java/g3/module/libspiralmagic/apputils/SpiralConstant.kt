/*
 * The spiral module's AdsUnlockFlag singleton; it adds no members of its own.
 */
package g3.module.libspiralmagic.apputils

import lib.mylibutils.AdsUnlockFlag

object SpiralConstant : AdsUnlockFlag()
