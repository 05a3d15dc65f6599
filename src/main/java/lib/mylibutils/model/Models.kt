package lib.mylibutils.model

import java.io.Serializable

/** A row of the background list; a header row starts a group. */
class Background {
    var isHeader = false
}

/** A page of background photos. */
class ListPhotoBackground(val backgrounds: List<Background> = emptyList())

/** Frames numbered start..end (both included) use a grid of totalCollageItemContainer cells in layout indexDefineCollage. */
class Define(
    val start: Int,
    val end: Int,
    val totalCollageItemContainer: Int,
    val indexDefineCollage: Int,
) : Serializable

/** A category of photo frames: frame_1..frame_<totalImage> under startLink + folder; the selected frame is 1-based. */
class PhotoFrames(
    val startLink: String,
    val folder: String,
    val totalImage: Int,
    val defines: List<Define>,
    var photoFramePosition: Int = 1,
) : Serializable
