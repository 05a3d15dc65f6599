package g3.module.home.utils

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View

class HomeUtils {
    fun getDisplayMetrics(): DisplayMetrics = Resources.getSystem().displayMetrics

    fun resizeViewByPixel(view: View, width: Int, height: Int) {
        view.layoutParams = view.layoutParams.apply {
            this.width = width
            this.height = height
        }
    }
}
