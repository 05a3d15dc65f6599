package g3.module.backgroundchanger.reskin.datacallback

/** Told when a tab of the background changer is ready, so a caller can open an item in it. */
interface IBgChangeDataCallback {
    fun onBgChangeActive() {}
    fun onColorActive() {}
    fun onEmojiActive() {}
}
