package lib.myfirebase

import android.content.Context
import android.util.Log

/** Stands in for Firebase Analytics: events are only logged. */
object MyFirebase {
    @JvmStatic
    fun sendEvent(context: Context, event: String) {
        Log.d("MyFirebase", event)
    }
}
