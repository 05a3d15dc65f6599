package g3.photoeditor.photomaker.enums

/** Which editor PhotoEditorActivity opens as. */
enum class TypePhotoEditor { PHOTO_EDITOR, PHOTO_COLLAGE, PHOTO_FRAME, PHOTO_CREATIVE_FRAME }

enum class TypeTool { FOR_PHOTO_EDITOR, FOR_PHOTO_COLLAGE }

enum class BitmapTransform { ROTATE, FLIP_H, FLIP_V }

/** What a downloaded image is for. */
enum class Download { FRAME, BACKGROUND, FILTER }

/** What the photo is saved first for. */
enum class SaveFirst { BLUR, EFFECT }

enum class SortTabIcon { TATTOO }
