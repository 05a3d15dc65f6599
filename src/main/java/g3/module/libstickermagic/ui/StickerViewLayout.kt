package g3.module.libstickermagic.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The magic sticker layer over the editor; the editor only shows and hides it. */
class StickerViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
