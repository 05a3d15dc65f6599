package g3.photoeditor.photomaker.module.homescreen.entities

/** A picture of a row; index and cate say which item of the feature it opens. */
class MagicHomePropertyListPhoto(val funtion: String = "", val index: Int = 0, val cate: String = "", val link: String = "")
