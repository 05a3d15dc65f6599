package g3.module.libstickermagic.texton

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The custom text-on panel over the editor; the editor only shows and hides it. */
class CustomTextLayoutTextOn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
