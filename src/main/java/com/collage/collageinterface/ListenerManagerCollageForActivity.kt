package com.collage.collageinterface

import com.collage.customview.CollageItemContainer

interface ListenerManagerCollageForActivity {
    /** A cell was tapped; [position] is its index in the picked list. */
    fun onItemImageSelect(view: CollageItemContainer, position: Int)

    fun OnItemImageViewCollageTouch(isAddIcon: Boolean)

    fun OnChangePhotoForImageViewCollage()
}
