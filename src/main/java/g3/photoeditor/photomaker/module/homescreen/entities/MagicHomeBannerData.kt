package g3.photoeditor.photomaker.module.homescreen.entities

import android.graphics.Bitmap

/** The pictures a slideshow banner cycles through. */
class MagicHomeBannerData(val listBitmap: List<Bitmap> = emptyList())
