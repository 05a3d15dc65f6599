package g3.module.libpotrait.data.entities

/** An aspect ratio (width / height, 0 for the photo's own) with its title and icons. */
class RatioImage(val title: String, val background: Int, val backgroundSelect: Int, val ratio: Float)
