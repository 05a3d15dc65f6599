package g3.photoeditor.photomaker.magic.activity

import g3.module.pickimage.activity.PickImageActivity

/** The app's entry to the picker. */
class DirectPickImageActivity : PickImageActivity()
