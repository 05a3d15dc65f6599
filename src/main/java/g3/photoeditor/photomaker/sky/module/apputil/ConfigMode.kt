package g3.photoeditor.photomaker.sky.module.apputil

import android.graphics.PorterDuff

class ConfigMode {
    /** The blend of the sky adjust panel's codes 6..11. */
    fun getModeImage(code: Int): PorterDuff.Mode = when (code) {
        7 -> PorterDuff.Mode.MULTIPLY
        8 -> PorterDuff.Mode.LIGHTEN
        9 -> PorterDuff.Mode.SCREEN
        10 -> PorterDuff.Mode.DARKEN
        11 -> PorterDuff.Mode.ADD
        else -> PorterDuff.Mode.OVERLAY
    }

    /** [mode] lists a folder's blend modes, comma-separated; the item at [pos] in the folder takes one in turn. */
    fun getModeByPos(mode: String, pos: Int): PorterDuff.Mode {
        val modes = mode.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (modes.isEmpty()) return PorterDuff.Mode.SRC_OVER
        return PorterDuff.Mode.valueOf(modes[pos % modes.size].uppercase())
    }
}
