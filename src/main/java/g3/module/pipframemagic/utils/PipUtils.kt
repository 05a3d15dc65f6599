package g3.module.pipframemagic.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import lib.mylibutils.AdsUnlockFlag
import lib.mylibutils.ToolPixels

object PipUtils : AdsUnlockFlag() {
    var folderApi = ""

    fun setUrlFrame(folder: String) {
        folderApi = folder
    }

    /** The PIP frame catalogue of the current folder. */
    fun urlPip() = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/API%2F" + folderApi +
        "%2Fpip.json?alt=media&token=YOUR_PIP_TOKEN"

    /** [photo] inside [frame] in the middle, over [background] blurred to the photo's size. */
    fun createPip(photo: Bitmap, background: Bitmap, frame: Bitmap?): Bitmap {
        val w = photo.width
        val h = photo.height
        val out = ToolPixels.blur(background, w, h).copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        val box = Rect(w / 5, h / 5, w - w / 5, h - h / 5)
        canvas.drawBitmap(photo, null, Rect(box).apply { inset(box.width() / 8, box.height() / 8) }, null)
        frame?.let { canvas.drawBitmap(it, null, box, null) }
        return out
    }
}
