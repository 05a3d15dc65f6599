/*
 * Tells whether the default locale's language code is "vi".
 */
package g3.module.libstickermagic.apputils

import java.util.Locale

class StickerAppUtils {
    fun isLocaleVn(): Boolean = Locale.getDefault().language == "vi"
}
