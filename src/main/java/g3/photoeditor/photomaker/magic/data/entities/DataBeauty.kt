package g3.photoeditor.photomaker.magic.data.entities

/** One tool of the strip: [slot] is its action's position in ConfigBeauty.onItemClick, [name] a string resource. */
class DataBeauty(val slot: Int, val name: Int)
