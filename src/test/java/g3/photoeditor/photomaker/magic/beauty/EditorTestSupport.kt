package g3.photoeditor.photomaker.magic.beauty

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import contentserver.ContentServer
import g3.module.creativeframemagic.ui.utils.ConstantCreativeFrame
import g3.photoeditor.photomaker.AppConst
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Starts the editor as the menu does, on a photo the test writes: a blue sky over ground, a figure in the middle. */
object EditorTestSupport {
    fun photo(name: String = "photo.png"): File {
        val bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(110, 80, 50))
        val paint = Paint()
        paint.color = Color.rgb(80, 160, 255)
        canvas.drawRect(0f, 0f, 240f, 110f, paint)
        for (i in 0 until 8) {
            paint.color = Color.rgb(200 - i * 20, 150 + i * 10, 120 + i * 15)
            canvas.drawCircle(120f, 150f + i * 12, 40f - i * 3, paint)
        }
        val context = RuntimeEnvironment.getApplication()
        return File(context.cacheDir, name).also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** The editor opened on [cate] (a BEAUTY_CATE value, or null for the plain editor), once the photo has loaded. */
    fun start(cate: String?, path: String = photo().path): BeautyEditorActivity {
        ContentServer.start()
        ConstantMagic.setFolder(AppConst.FOLDER_API)
        ConstantCreativeFrame.setUrlFrame(ConstantMagic.URL_API_FRAME, ConstantMagic.PARAM_FRAME)
        val intent = Intent(RuntimeEnvironment.getApplication(), BeautyEditorActivity::class.java)
            .putExtra("PATH_BEAUTY", path)
        cate?.let { intent.putExtra("BEAUTY_CATE", it) }
        val activity = Robolectric.buildActivity(BeautyEditorActivity::class.java, intent).setup().get()
        settle { activity.bitmapOrigin != null }
        return activity
    }

    /** Runs the main looper until [done] holds (background work answers on it), for at most ten seconds. */
    fun settle(done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** The picture the editor shows. */
    fun shown(activity: BeautyEditorActivity): Bitmap =
        (activity.findViewById<ImageView>(R.id.imgThumbBeauty).drawable as BitmapDrawable).bitmap
}
