package g3.photoeditor.photomaker.module.homescreen.entities

/** One row of the home feed: type is "SLIDE_TOP", "BANNER", "LIST" or "ADS". */
class MagicHomeDataModel(val type: String = "", val property: MagicHomeProperty = MagicHomeProperty())
