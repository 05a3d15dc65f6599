package g3.module.homekawaiiphoto.data.remote

import android.util.Log

/** Stands in for the Firebase Realtime Database feature counter: the count is only logged. */
class FirebaseData {
    fun pushDataFeature(feature: Any, count: Int) {
        Log.d("FirebaseData", "$feature $count")
    }
}
