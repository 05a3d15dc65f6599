package g3.photoeditor.photomaker.magic.vip

/** Stands in for the Play Billing purchase state: nothing is bought unless a test calls setVip. */
class InApp {
    companion object {
        private var paid = false

        fun isVip() = paid

        fun isRemoveVideo() = paid

        fun setVip(vip: Boolean) {
            paid = vip
        }
    }
}
