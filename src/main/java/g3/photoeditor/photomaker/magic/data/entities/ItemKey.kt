/*
 * String keys that select ConfigBeauty's tool lists; each value equals its constant's name.
 */
package g3.photoeditor.photomaker.magic.data.entities

/** The editor's five tool tabs. */
object ItemKey {
    const val TAB_BEAUTY = "TAB_BEAUTY"
    const val TAB_RE_TOUCH = "TAB_RE_TOUCH"
    const val TAB_ADD = "TAB_ADD"
    const val TAB_CREATIVE = "TAB_CREATIVE"
    const val TAB_EDIT = "TAB_EDIT"
}
