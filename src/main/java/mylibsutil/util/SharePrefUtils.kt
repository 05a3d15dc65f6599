package mylibsutil.util

import com.orhanobut.hawk.Hawk

/** Preferences by key, kept in the app's Hawk store (SharedPreferences underneath), which the Application builds. */
object SharePrefUtils {
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = Hawk.put(key, value)

    @JvmStatic
    fun putString(key: String, value: String) = Hawk.put(key, value)

    @JvmStatic
    fun getString(key: String, def: String): String = Hawk.get(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) = Hawk.put(key, value)

    @JvmStatic
    fun getInt(key: String, def: Int): Int = Hawk.get(key, def)
}
