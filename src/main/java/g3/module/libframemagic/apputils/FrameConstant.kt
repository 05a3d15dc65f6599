/*
 * The frame module's AdsUnlockFlag singleton; it adds no members.
 */
package g3.module.libframemagic.apputils

import lib.mylibutils.AdsUnlockFlag

object FrameConstant : AdsUnlockFlag()
