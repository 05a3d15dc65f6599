package g3.module.dialogmagic.unlock

/** Stands in for the timed unlock after a rewarded ad: a saved category is unlocked for an hour. */
class TimeAdsManage private constructor() {
    private val savedAt = HashMap<String, Long>()

    /** True while the category still has to show its lock. */
    fun checkShowUnlockAds(nameCate: String): Boolean {
        val time = savedAt[nameCate] ?: return true
        return System.currentTimeMillis() - time > UNLOCK_TIME
    }

    fun saveCateWithTime(nameCate: String) {
        savedAt[nameCate] = System.currentTimeMillis()
    }

    companion object {
        private const val UNLOCK_TIME = 60 * 60 * 1000L
        private val instance = TimeAdsManage()

        fun getInstance() = instance
    }
}
