package g3.photoeditor.photomaker.sky.module.apputil

/** Runs [work] on a background thread as soon as it is made. */
class AppDoAsync(work: () -> Unit) {
    init {
        Thread(work).start()
    }
}
