package g3.photoeditor.photomaker.utils.entities

/**
 * One background set of the catalogue: image N is startLink + root_folder + prefix + N + "." + format, its thumbnail
 * the same with folder_thumb after root_folder; total - 1 images, numbered from 1.
 */
data class DataListBackgroundClassic(
    val startLink: String,
    val root_folder: String,
    val folder_thumb: String,
    val prefix: String,
    val format: String,
    val total: Int,
)
