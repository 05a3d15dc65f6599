package g3.moduleadsmanager

/** Stands in for the app-open ad (AdMob): no ad is shown, the continuation runs at once. */
class AppOpenManager private constructor() {
    fun showAdIfAvailable(onDone: () -> Unit) = onDone()

    companion object {
        private val instance = AppOpenManager()

        fun getInstance(): AppOpenManager? = instance
    }
}
