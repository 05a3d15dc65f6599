/*
 * Initialises Hawk storage and T once at app start, before any screen reads Hawk.
 */
package g3.photoeditor.photomaker

import android.app.Application
import com.orhanobut.hawk.Hawk
import mylibsutil.util.T

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Hawk.init(this).build()
        T.init(this)
    }
}
