package g3.module.libstickermagic.sticker

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The custom sticker panel over the editor; the editor only shows and hides it. */
class StickerLayoutCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
