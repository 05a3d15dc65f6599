/*
 * Row data: funtion picks a banner's task or a row's ad layout, and title and pictures fill the
 * row.
 */
package g3.photoeditor.photomaker.module.homescreen.entities

class MagicHomeProperty(
    val funtion: String = "",
    val title: String = "",
    val list_photo: List<MagicHomePropertyListPhoto> = emptyList()
)
