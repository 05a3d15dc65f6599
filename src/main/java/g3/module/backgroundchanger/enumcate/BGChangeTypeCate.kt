package g3.module.backgroundchanger.enumcate

/** The background changer's tabs, in the order of their tabs (callers pick them by ordinal). */
enum class BGChangeTypeCate { TYPE_BACKGROUND, TYPE_BLUR, TYPE_COLOR, TYPE_EMOJI, TYPE_EFFECT }
