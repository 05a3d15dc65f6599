package g3.module.faceswap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import g3.module.facedetectionsdk.facedetector.FaceDetectorAutoProcessor
import g3.module.faceswap.utils.FaceSwapUtils
import g3.photoeditor.photomaker.magic.vip.InApp
import lib.mylibutils.RemoteUrl
import lib.mylibutils.ToolView
import org.json.JSONArray
import java.io.File

/**
 * Face swap: the chosen face (from the catalogue, or one the user saved from the mask editor) is pasted through
 * its mask over the face found in the picture. "Edit mask" opens [FaceSwapEditMaskFragment] on the chosen face.
 */
class FaceSwapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ToolView(context, attrs) {

    interface SwapFaceListener {
        fun onCloseSwapFace()
        fun onApplySwapFace(bitmap: Bitmap)
        fun showDialogLock()
    }

    private val imageProcessingUtils = ImageProcessingUtils(context)
    private val catalogue = ArrayList<SavedFace>()
    private var listener: SwapFaceListener? = null
    private var face: SavedFace? = null
    private var faceBitmap: Bitmap? = null
    private val editor = FrameLayout(context).apply { id = generateViewId(); visibility = GONE }

    init {
        addView(editor, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setSwapFaceListener(listener: SwapFaceListener) {
        this.listener = listener
        onClose { listener.onCloseSwapFace() }
        onApply { listener.onApplySwapFace(it) }
    }

    /**
     * Shows [bitmap] and loads the catalogue at [urlBase] + [urlData]; then chooses the saved face at [pathFace],
     * or when that is "" the catalogue face at [position].
     */
    fun setBitmapOrigin(bitmap: Bitmap, pathFace: String, position: Int, urlBase: String, urlData: String) {
        showBitmap(bitmap)
        RemoteUrl.loadText(urlBase + urlData) { text ->
            catalogue.clear()
            val items = JSONArray(text ?: "[]")
            for (i in 0 until items.length()) items.getJSONObject(i).let {
                catalogue.add(SavedFace(false, urlImage = it.getString("image"), isLock = it.optBoolean("lock")))
            }
            showFaces(if (pathFace.isNotEmpty()) SavedFace(true, pathFace) else catalogue.getOrNull(position))
        }
    }

    private fun showFaces(select: SavedFace?) {
        val faces = catalogue + imageProcessingUtils.savedFaces()
        val names = faces.mapIndexed { i, f ->
            (if (f.isExternal) "Mine ${i - catalogue.size + 1}" else "Face ${i + 1}") + if (f.isLock) " (VIP)" else ""
        }
        addChoices(names + "Edit mask") { i -> if (i < faces.size) pick(faces[i]) else editMask() }
        select?.let { pick(it) }
    }

    private fun pick(f: SavedFace) {
        if (f.isLock && !InApp.isVip()) {
            listener?.showDialogLock()
            return
        }
        face = f
        if (f.isExternal) use(File(f.filePath).inputStream().use { BitmapFactory.decodeStream(it) })
        else FaceSwapUtils.loadBitmap(context, f.urlImage) { f.maskBitmap = it; if (face === f) use(it) }
    }

    private fun use(bitmap: Bitmap?) {
        faceBitmap = bitmap
        refresh()
    }

    private fun editMask() {
        val f = face ?: return
        if (faceBitmap == null) return
        editor.visibility = VISIBLE
        val fragment = FaceSwapEditMaskFragment { scenario -> onEditClosed(scenario) }
        fragment.arguments = Bundle().apply { putSerializable("FACE_SWAP_DATA_OBJECT", f) }
        (context as FragmentActivity).supportFragmentManager.beginTransaction()
            .add(editor.id, fragment).addToBackStack(null).commit()
    }

    /** [scenario] 0: nothing changed, 1: the face was deleted, 2: the edited face was saved as [updatedMask]. */
    private fun onEditClosed(scenario: Int) {
        editor.visibility = GONE
        if (hasMaskBeenDeleted) {
            hasMaskBeenDeleted = false
            face = null
            use(null)
        }
        showFaces(if (scenario == 2) updatedMask else null)
    }

    override fun render(src: Bitmap): Bitmap {
        val f = faceBitmap ?: return src
        val box = FaceDetectorAutoProcessor.detectFace(context, src)?.boundingBox ?: return src
        val pasted = if (face?.isExternal == true) f else imageProcessingUtils.maskFace(f)
        return src.copy(Bitmap.Config.ARGB_8888, true).also {
            Canvas(it).drawBitmap(pasted, null, box, Paint(Paint.FILTER_BITMAP_FLAG))
        }
    }

    companion object {
        /** The mask picked in the mask editor: its blur drawable (0 until one is picked) and its outline. */
        var selectedMaskResourceId = 0
        var selectedOutlineMaskResourceId = 0

        /** The face the mask editor saved last. */
        var updatedMask: SavedFace? = null
        var hasMaskBeenDeleted = false
    }
}
