/*
 * One shared instance. @JvmField makes premium a plain static field for Java callers, and it
 * starts as false.
 */
package g3.photoeditor.photomaker.sky.module.apputil

import lib.mylibutils.AdsUnlockFlag

object MGSSkyConstant : AdsUnlockFlag() {
    @JvmField
    var premium = false
}
