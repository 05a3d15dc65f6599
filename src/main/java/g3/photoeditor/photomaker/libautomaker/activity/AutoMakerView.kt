/*
 * Sets up a face-deform preview for one bitmap and collects the deformed results as choices the
 * user can pick from and apply. onCreateViewAuto waits for the drawing area to be laid out and
 * fits the bitmap into it. It hands the GL surface a scaled copy with a deform filter attached,
 * then runs face detection and turns the detected landmarks into coordinates and radii kept in
 * fields. Once landmarks are accepted, runAnimScale bloats the image around the lip point and
 * saveBitmapToList stores the rendered result. That list is shared with SaveAutoMakerAdapter, so
 * selecting a thumbnail updates the top view and mBitmapApply, and the Save button hands
 * mBitmapApply to the listener.
 */
package g3.photoeditor.photomaker.libautomaker.activity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator
import com.google.mlkit.vision.face.FaceDetectorOptions

import g3.module.facedetectionsdk.appinterface.BitmapModel
import g3.module.facedetectionsdk.appinterface.CheckCutFaceIdListener
import g3.module.facedetectionsdk.appinterface.FaceDetectorProcessorAutoMakerListener
import g3.module.facedetectionsdk.facedetector.FaceDetectorAutoProcessor
import g3.module.facedetectionsdk.graphic.GraphicOverlay
import g3.module.facedetectionsdk.process.PreferenceUtils
import g3.module.facedetectionsdk.process.VisionImageProcessor
import g3.photoeditor.photomaker.libautomaker.R
import g3.photoeditor.photomaker.libautomaker.adapter.SaveAutoMakerAdapter
import g3.photoeditor.photomaker.libautomaker.appinterface.AutoMakerListener
import g3.photoeditor.photomaker.libautomaker.customView.ViewTopAutoMaker

import java.util.ArrayList

import org.wysaid.nativePort.CGEDeformFilterWrapper
import org.wysaid.view.ImageGLSurfaceView

/**
 * Several methods cast context to Activity to reach runOnUiThread, so this view must be inflated
 * with an Activity context or those calls throw ClassCastException.
 */
class AutoMakerView : FrameLayout {
    private val mAutoMakerGraphicOverlay: GraphicOverlay
    var mSaveAutoMakerAdapter: SaveAutoMakerAdapter? = null
    var mNewWidth = 0
    var mNewHeight = 0
    private var mVisionImageProcessor: VisionImageProcessor? = null
    /**
     * The fitted, undeformed copy of the input bitmap. It is shown when None is chosen and is used
     * by Save when nothing else is selected.
     */
    private var mBitmapCompare: Bitmap? = null
    private var mBitmapOrigin: Bitmap? = null
    /**
     * Null means no deformed result is selected. Save then falls back to mBitmapCompare, and
     * choosing None resets this field to null.
     */
    var mBitmapApply: Bitmap? = null

    var mAutoMakerListener: AutoMakerListener? = null
    private var mDeformWrapper: CGEDeformFilterWrapper? = null
    var mCoordinatesEyeLeftX = 0f
    var mCoordinatesEyeLeftY = 0f
    var mCoordinatesEyeRightX = 0f
    var mCoordinatesEyeRightY = 0f
    var mCoordinatesNoseX = 0f
    var mCoordinatesNoseY = 0f
    var mCoordinatesHeadX = 0f
    var mCoordinatesHeadY = 0f
    var mCoordinatesLipY = 0f
    var mCoordinatesLipX = 0f
    /**
     * The head and zoom-out values here are only defaults. Detection overwrites mEyeRadiusDefault,
     * mEyeRadiusZoomOut and mNoseRadiusDefault from the measured face width.
     */
    internal var mHeadRadiusDefault = 1000f
    internal var mHeadIntensityDefault = 1f
    internal var mHeadIntensityZoomOut = -0.8f
    internal var mHeadRadiusZoomOut = 600f
    internal var mEyeRadiusDefault = 100f
    internal var mEyeIntensityDefault = 1f
    internal var mEyeIntensityZoomOut = -0.8f
    internal var mEyeRadiusZoomOut = 100f
    internal var mNoseRadiusDefault = 100f
    val percentEye = 20
    val percentNose = 30
    /**
     * The adapter is built over this very list, so items added in saveBitmapToList show up once
     * notifyDataSetChanged runs.
     */
    var mListBitmapSave = ArrayList<BitmapModel>()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_auto_new, this, true)
        mAutoMakerGraphicOverlay = findViewById(R.id.mgAutoMakerGraphicOverlay)
    }

    fun onCreateViewAuto(bitmapOrigin: Bitmap) {
        val mAutoLoadingNew = findViewById<LinearLayout>(R.id.mgAutoMakerLoadingNew)
        mAutoLoadingNew.visibility = View.VISIBLE
        // Clearing the saved results and the overlay lets this method be called again for a new
        // bitmap without carrying over earlier thumbnails or drawn faces.
        mListBitmapSave.clear()
        mAutoMakerGraphicOverlay.clear()
        val faceDetectorOptions: FaceDetectorOptions =
            PreferenceUtils.getFaceDetectorOptions(context)
        val mFaceDetectorProcessor = FaceDetectorAutoProcessor(context, faceDetectorOptions)
        mVisionImageProcessor = mFaceDetectorProcessor
        // The fitted size is only known after layout, so detection is started from the layout
        // callback rather than straight away.
        resizeBitmapAndViewWhenInit(bitmapOrigin, onSuccess = {
            createViewDetectorFace(mFaceDetectorProcessor, bitmapOrigin, mNewWidth, mNewHeight)
        })

        onClick()
    }

    private fun onClick() {
        findViewById<RelativeLayout>(R.id.rlViewFaceFunny).setOnClickListener {
            print(false)
        }
        findViewById<ImageView>(R.id.mgAutoMakerImgClose).setOnClickListener {
            ViewAnimator.animate(findViewById<ImageView>(R.id.mgAutoMakerImgClose))
                .scale(0.8f, 1.0f)
                .duration(100)
                .start()
            // mAutoMakerListener is dereferenced with !!, so it must be assigned before the user
            // can tap Close, Save or the not-face OK button.
            mAutoMakerListener!!.onClickCancel()
        }

        findViewById<ImageView>(R.id.mgAutoMakerImSaveFilter).setOnClickListener {
            ViewAnimator.animate(findViewById<ImageView>(R.id.mgAutoMakerImSaveFilter))
                .scale(0.8f, 1.0f)
                .duration(100)
                .start()
            if (mBitmapApply == null)
                // Save with no selection applies the undeformed fitted bitmap, and from then on
                // mBitmapApply holds it until None or a thumbnail replaces it.
                mBitmapApply = mBitmapCompare
            mAutoMakerListener!!.onClickApply(mBitmapApply)

        }
        findViewById<RelativeLayout>(R.id.mgAutoLayoutNone).setOnClickListener {
            ViewAnimator.animate(findViewById<RelativeLayout>(R.id.mgAutoLayoutNone))
                .scale(0.8f, 1.0f)
                .duration(100)
                .start()
            mSaveAutoMakerAdapter?.selectNone()
            // The None option shows the undeformed bitmap again and makes it the one to apply.
            mBitmapApply = null
            mBitmapCompare?.let { findViewById<ViewTopAutoMaker>(R.id.mgAutoViewTop).setBitmapOrigin(it) }
        }

        findViewById<RelativeLayout>(R.id.mgLayoutOkNotFace).setOnClickListener {
            ViewAnimator.animate(findViewById<RelativeLayout>(R.id.mgLayoutOkNotFace))
                .scale(0.8f, 1.0f)
                .duration(100)
                .start()
            mAutoMakerListener!!.onClickCancel()
        }
    }

    private fun initView() {
        // A tapped thumbnail becomes both the bitmap shown on top and the one Save applies; the
        // second callback does nothing. This runs again after each face detection and when the
        // list reaches its cap, each time replacing the adapter on the RecyclerView.
        mSaveAutoMakerAdapter = SaveAutoMakerAdapter(mListBitmapSave, { bitmapSelect: Bitmap ->
            findViewById<ViewTopAutoMaker>(R.id.mgAutoViewTop).setBitmapOrigin(bitmapSelect)
            mBitmapApply = bitmapSelect

        }) {

        }
        findViewById<RecyclerView>(R.id.mgRcvSaveAuto).adapter = mSaveAutoMakerAdapter
        mSaveAutoMakerAdapter?.notifyDataSetChanged()
    }

    private fun resizeBitmapAndViewWhenInit(bmOrigin: Bitmap, onSuccess: () -> Unit) {
        val mgCreateAutoView = findViewById<RelativeLayout>(R.id.mgAutomakerViewDraw)
        mgCreateAutoView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first so the size is computed and onSuccess is
                    // called once, not on every later layout pass.
                    mgCreateAutoView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Fit the bitmap into the drawing area, keeping its aspect ratio
                    val viewWidth = mgCreateAutoView.width
                    val viewHeight = mgCreateAutoView.height
                    val ratio = bmOrigin.width.toFloat() / bmOrigin.height
                    // Worked example: for a 1080x1500 area and a 4000x3000 bitmap (ratio about
                    // 1.333), 1080/1.333 = 810 fits, giving 1080x810. For a 1000x3000 bitmap
                    // (ratio 0.333), 1080/0.333 = 3240 is too tall, giving 500x1500.
                    if (viewWidth / ratio <= viewHeight) {
                        mNewWidth = viewWidth
                        mNewHeight = (viewWidth / ratio).toInt()
                    } else {
                        mNewWidth = (viewHeight * ratio).toInt()
                        mNewHeight = viewHeight
                    }
                    onSuccess()
                }
            }
        )
    }

    private fun createViewDetectorFace(
        faceDetectorProcessor: FaceDetectorAutoProcessor,
        bmOrigin: Bitmap,
        newWidth: Int,
        newHeight: Int
    ) {
        try {
            // Loading the bitmap and creating the deform wrapper wait until the GL surface exists.
            // An exception while resizing or wiring the surface is only logged, and the delayed
            // detection below still runs.
            val bmGlSurface = getResizedBitmap(bmOrigin, newHeight, newWidth)!!
            findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView).setSurfaceCreatedCallback {
                setBitmapForSurface(bmGlSurface, newHeight, newWidth)
            }
            val surfaceAuto = findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView)
            surfaceAuto.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT)
        } catch (e: Exception) {
            Log.e("Tag", "try catch :$e")
        }
        // The detection step is posted 100 ms later on the main thread, separate from the surface
        // callback, so mDeformWrapper may or may not exist yet when it runs.
        Handler(Looper.getMainLooper()).postDelayed({
            val resizedBitmap = getResizedBitmap(bmOrigin, newHeight, newWidth)!!
            mBitmapCompare = resizedBitmap
            mBitmapOrigin = bmOrigin
            findViewById<ViewTopAutoMaker>(R.id.mgAutoViewTop).setRatio((mBitmapCompare!!.width.toFloat() / mBitmapCompare!!.height.toFloat()))
            findViewById<ViewTopAutoMaker>(R.id.mgAutoViewTop).setBitmapOrigin(
                mBitmapCompare!!
            )
            // The processor is given the fitted copy, while the overlay is sized to the original
            // bitmap and detection runs on the original bitmap.
            faceDetectorProcessor.setBitmap(resizedBitmap)
            mVisionImageProcessor?.run {
                mAutoMakerGraphicOverlay.setImageSourceInfo(
                    bmOrigin.width,
                    bmOrigin.height, false
                )
                processBitmap(bmOrigin, mAutoMakerGraphicOverlay)
            }
            // Only accepted landmarks lead to runAnimScale; a rejected detection just logs, and
            // the loading layout stays visible.
            detectAutoMakerFromBitmap(faceDetectorProcessor) {
                runAnimScale()
            }
        }, 100)
    }

    internal fun runAnimScale() {
        (context as Activity).runOnUiThread(
            Runnable {
                findViewById<LinearLayout>(R.id.mgAutoMakerLoadingNew).visibility =
                    View.VISIBLE
                Handler(Looper.getMainLooper()).postDelayed({
                    // The first result is a bloat centred on the lip point, sized with the eye
                    // radius derived from the face width. The loading layout is hidden only if
                    // setResizeBody reaches its onSuccess.
                    setResizeBody(mCoordinatesLipX, mCoordinatesLipY, mEyeRadiusDefault,
                        mEyeIntensityDefault) {
                        (context as Activity).runOnUiThread {
                            findViewById<LinearLayout>(R.id.mgAutoMakerLoadingNew).visibility =
                                View.GONE
                        }
                    }
                }, 1000)
            }
        )
    }

    private fun detectAutoMakerFromBitmap(faceDetectorProcessor: FaceDetectorAutoProcessor, onSuccess: () -> Unit) {
        faceDetectorProcessor.setCheckCutFaceIdListener(object : CheckCutFaceIdListener {
            override fun setSuccessFaceId() {

            }

            // The not-face layout offers only an OK button, which cancels through the listener.
            override fun setNotFace() {
                findViewById<LinearLayout>(R.id.mgAutoMakerNotFace).visibility =
                    View.VISIBLE
            }
        })
        faceDetectorProcessor.setFaceDetectorProcessorAutoMakerListener(object :
            FaceDetectorProcessorAutoMakerListener {
            override fun setPositionFace(
                listPointFace: ArrayList<PointF>,
                listPointEyeLeft: ArrayList<PointF>,
                listPointEyeRight: ArrayList<PointF>,
                listPointNoseBridge: ArrayList<PointF>,
                listPointLipTop: ArrayList<PointF>,
                listPointLipBottom: ArrayList<PointF>
            ) {
                // Fixed indices are read from each list: the face list needs at least 29 points,
                // each eye list 13, the nose bridge 2, the top lip 11 and the bottom lip 5. A
                // shorter list throws IndexOutOfBoundsException.
                val heightFace =
                    (listPointFace[18].y - listPointFace[0].y)
                val widthFace =
                    (listPointFace[8].x - listPointFace[28].x)
                Log.d("LOC_VP_FACE", "width=$widthFace")
                Log.d("LOC_VP_FACE", "height=$heightFace")
                // Radii scale with face width. For example, a width of 250 gives an eye radius of
                // 250*20/100 = 50 and a nose radius of 250*30/100 = 75, using integer percents on
                // a float width.
                mEyeRadiusDefault = (widthFace * percentEye) / 100
                mEyeRadiusZoomOut = mEyeRadiusDefault
                mNoseRadiusDefault = (widthFace * percentNose) / 100
                Log.d("LOC_VP_FACE", "mEyeRadiusDefault=$mEyeRadiusDefault")
                mCoordinatesEyeLeftX = listPointEyeLeft[12].x
                mCoordinatesEyeLeftY = listPointEyeLeft[8].y
                mCoordinatesEyeRightX = listPointEyeRight[12].x
                mCoordinatesEyeRightY = listPointEyeRight[8].y
                val headX = listPointNoseBridge[0].x
                val headY = listPointNoseBridge[0].y
                val hY = headY + (listPointNoseBridge[1].y - headY)
                mCoordinatesHeadX = headX
                mCoordinatesHeadY = hY
                mCoordinatesNoseX = listPointNoseBridge[1].x
                mCoordinatesNoseY = listPointNoseBridge[1].y
                mCoordinatesLipY = listPointLipTop[10].y
                mCoordinatesLipX = listPointLipBottom[4].x
                // Any landmark at zero or a negative coordinate rejects the whole face, so the
                // deform steps never run with a point at the image edge or outside it.
                if (mCoordinatesEyeLeftX > 0 && mCoordinatesEyeLeftY > 0
                    && mCoordinatesEyeRightX > 0 && mCoordinatesEyeRightY > 0
                    && mCoordinatesHeadX > 0 && mCoordinatesHeadY > 0
                    && mCoordinatesNoseX > 0 && mCoordinatesNoseY > 0
                    && mCoordinatesLipY > 0 && mCoordinatesLipX > 0
                ) {
                    initView()
                    onSuccess()
                } else {
                    Log.e("TAG", "False")
                }
            }
        })
    }

    internal fun setResizeBody(
        mCoordinatesX: Float,
        mCoordinatesY: Float,
        radius: Float,
        intensity: Float,
        onSuccess: () -> Unit
    ) {
        // The 300 ms delay and the hop to the UI thread read the current render viewport.
        // lazyFlush then runs the deform on the GL side before the result bitmap is read back.
        Handler(Looper.getMainLooper()).postDelayed({
            (context as Activity).runOnUiThread {
                val renderViewport =
                    findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView).renderViewport
                val viewWidth = renderViewport.width.toFloat()
                val viewHeight = renderViewport.height.toFloat()
                findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView).lazyFlush(true) {
                    // restore runs before any bloat, so each call's deformation is not layered on
                    // the previous call's.
                    mDeformWrapper?.restore()
                    // If the wrapper is missing or either coordinate is not positive, nothing is
                    // saved and onSuccess is never called.
                    if (mDeformWrapper != null && mCoordinatesX > 0 && mCoordinatesY > 0) {
                        mDeformWrapper!!.bloatDeform(mCoordinatesX, mCoordinatesY, viewWidth, viewHeight, radius, intensity)
                        saveBitmapToList {
                            onSuccess()
                        }
                    }
                }
            }
        }, 300)
    }

    /**
     * This does the same steps as setResizeBody: restore, one bloat, then save. Callers choose the
     * zoom-out values through the arguments, such as a negative intensity like
     * mEyeIntensityZoomOut.
     */
    internal fun setResizeZoomOut(mCoordinatesX: Float, mCoordinatesY: Float, radius: Float, intensity: Float, onSuccess: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            (context as Activity).runOnUiThread {
                val renderViewport =
                    findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView).renderViewport
                val viewWidth = renderViewport.width.toFloat()
                val viewHeight = renderViewport.height.toFloat()
                findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView).lazyFlush(true) {
                    mDeformWrapper?.restore()
                    if (mDeformWrapper != null && mCoordinatesX > 0 && mCoordinatesY > 0) {
                        mDeformWrapper!!.bloatDeform(mCoordinatesX, mCoordinatesY, viewWidth, viewHeight, radius, intensity)
                        saveBitmapToList {
                            onSuccess()
                        }
                    }
                }
            }
        }, 300)
    }

    /**
     * Arguments come as both X values, then both Y values, so callers must pair (mCoordinatesX,
     * mCoordinatesY) and (mCoordinatesX1, mCoordinatesY1) accordingly. Only the first pair is
     * checked for positive values.
     */
    internal fun setResizeDouble(mCoordinatesX: Float, mCoordinatesX1: Float, mCoordinatesY: Float, mCoordinatesY1: Float, radius: Float, intensity: Float, onSuccess: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            (context as Activity).runOnUiThread {
                val renderViewport =
                    findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView).renderViewport
                val viewWidth = renderViewport.width.toFloat()
                val viewHeight = renderViewport.height.toFloat()
                findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView).lazyFlush(true) {
                    mDeformWrapper?.restore()
                    if (mDeformWrapper != null && mCoordinatesX > 0 && mCoordinatesY > 0) {
                        mDeformWrapper!!.bloatDeform(mCoordinatesX, mCoordinatesY, viewWidth, viewHeight, radius, intensity)
                        // Both points use the same radius and intensity, for example the two eye
                        // centres, and the pair is saved as a single result.
                        mDeformWrapper!!.bloatDeform(mCoordinatesX1, mCoordinatesY1, viewWidth, viewHeight, radius, intensity)
                        saveBitmapToList {
                            onSuccess()
                        }
                    }
                }
            }
        }, 300)
    }

    private fun setBitmapForSurface(bmGL: Bitmap, newHeight: Int, newWidth: Int) {
        findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView).queueEvent {
            val mgAutoMakerImageGLSurfaceView =
                findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView)
            mgAutoMakerImageGLSurfaceView.setImageBitmap(bmGL)
            // The wrapper is created on the GL thread with the fitted width and height, and
            // mDeformWrapper stays null if create returns null.
            val wrapper = CGEDeformFilterWrapper.create(
                newWidth,
                newHeight, 10f
            )
            mDeformWrapper = wrapper

            wrapper?.run {
                val handler = findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView).imageHandler
                // Attaching the wrapper by its native address makes it the image handler's active
                // filter, so later bloatDeform calls change what the surface renders.
                handler.setFilterWithAddres(nativeAddress)
                handler.processFilters()
            }
        }
    }

    private fun getResizedBitmap(bm: Bitmap?, newHeight: Int, newWidth: Int): Bitmap? {
        var newBitmap = bm
        // A null bitmap or a non-positive size returns the input unchanged, which is why callers
        // using !! get the original bitmap rather than null.
        if (bm != null && newHeight > 0 && newWidth > 0) {
            val width = bm.width
            val height = bm.height
            // Scale factors are computed per axis, for example 2000x1000 to 1080x540 gives 0.54 on
            // both axes. Width and height are scaled independently, so a target with a different
            // ratio would stretch the image.
            val scaleWidth = newWidth.toFloat() / width
            val scaleHeight = newHeight.toFloat() / height
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)
            newBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
        }
        return newBitmap
    }

    fun saveBitmapToList(onSuccess: () -> Unit) {
        // Results that come back null are dropped without calling onSuccess. The list is changed,
        // and the adapter told, on the UI thread.
        findViewById<ImageGLSurfaceView>(R.id.mgAutoMakerImageGLSurfaceView).getResultBitmap {
            if (it != null) (context as Activity).runOnUiThread {
                mListBitmapSave.add(BitmapModel(it))
                mSaveAutoMakerAdapter?.notifyDataSetChanged()
                // Adding a 13th result drops the oldest, so at most 12 are kept. The adapter is
                // then rebuilt over the trimmed list.
                if (mListBitmapSave.size == 13) {
                    mListBitmapSave.removeAt(0)
                    (context as Activity).runOnUiThread(Runnable {
                        initView()
                    })
                }
                onSuccess()
            }
        }
    }

}
