package g3.movepic.module.openapp.utils

import com.orhanobut.hawk.Hawk

/** The first-run policy flags folder1, folder2 and folder3, kept in Hawk under those keys. */
object UtilViewOpenApp {
    fun pushFolder(value: Boolean, key: String) {
        Hawk.put(key, value)
    }

    val isPolicyFolder1: Boolean get() = Hawk.get("folder1", false)
    val isPolicyFolder2: Boolean get() = Hawk.get("folder2", false)
    val isPolicyFolder3: Boolean get() = Hawk.get("folder3", false)
}
