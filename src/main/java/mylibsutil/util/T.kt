package mylibsutil.util

import android.content.Context
import android.widget.Toast

/** Short toasts from anywhere; the Application hands over its context at start. */
object T {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun show(resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}
