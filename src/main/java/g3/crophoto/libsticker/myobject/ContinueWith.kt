package g3.crophoto.libsticker.myobject

/** The feature a screen continues with; value is what callers compare and pass along. */
enum class ContinueWith {
    NONE, SKY, PIP, AUTO_FILTER, PHOTO_FRAMES, PHOTO_EDITOR, PHOTO_COLLAGE, SPIRAL, MIRROR, PORTRAIT,
    EMOJI_BACKGROUND, AUTO_CHANGER_BACKGROUND, BLUR_BACKGROUND, BRUSH, COLOR_SPLASH, CROWN, DOUBLE_EXPOSURE,
    AUTO_DOUBLE_EXPOSURE, BLENDER, DRIP, STICKER, MOTION, TATTOO, POST_STORY, BORDER, CARTOON, STYLE_TRANSFER,
    TEXT, ROTATE, SKETCH, CROP, CAMERA_GLITCH, FILTER;

    val value: Int get() = ordinal
}
