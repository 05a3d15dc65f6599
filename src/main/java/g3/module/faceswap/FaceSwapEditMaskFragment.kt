/*
 * Lets the user place a face mask over a face image by dragging, pinching and twisting it, then
 * previews and saves the face cut out under the mask. onViewCreated reads the face from the
 * fragment arguments. A background task then decodes and rescales the mask and loads the mask
 * thumbnails, and its completion sets up the images, the touch handling and the centering.
 * Gestures update two shared matrices: maskMatrix, which is drawn and includes rotation, and
 * maskSquare, which holds only translation and scale and locates the crop. Save and delete write
 * their results into FaceSwapView static fields and close the screen with a scenario code.
 */
package g3.module.faceswap

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g3.module.faceswap.dialog.DiaLogDeleteFace
import g3.module.faceswap.dialog.DiaLogSaveFace
import g3.module.faceswap.ui.adapter.SwapFaceMaskImageAdapter
import g3.module.faceswap.utils.FaceSwapUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * The onCloseScreen callback receives 0 on back, on a declined save, on a missing image or on a
 * failed save; it receives 1 after a delete and 2 after a successful save.
 */
class FaceSwapEditMaskFragment(onCloseScreen: (scenario: Int) -> Unit) :
    Fragment(R.layout.face_swap_edit_mask_layout) {

    /**
     * Invoked from the finally block of closeEditScreen, so it still runs if popping the back
     * stack throws.
     */
    private var onCloseScreen: ((scenario: Int) -> Unit)? = onCloseScreen

    // 1 = dragging with one finger, 3 = scaling/rotating with two fingers
    private var mode = 3
    private var maskListImageAdapter: SwapFaceMaskImageAdapter? = null

    /**
     * Touch position at ACTION_DOWN; every one-finger move translates by the total distance from
     * this point.
     */
    private var startPoint = PointF()
    /**
     * Point halfway between the two fingers at pointer-down, used as the pivot for scaling.
     */
    private var midPoint = PointF()
    /**
     * Snapshots taken at gesture start. Each move first resets to them, so a transform equals the
     * whole gesture so far and is not applied again on every event.
     */
    private var savedMaskMatrix = Matrix()
    private var savedMaskSquare = Matrix()
    /**
     * Full transform of the mask view, rotation included; read back by getRotationAngle for the
     * preview and the save.
     */
    private var maskMatrix = Matrix()
    /**
     * Same translation and scale as maskMatrix but never rotated. Its translate and scale entries
     * give the crop box and the rotation pivot.
     */
    private var maskSquare = Matrix()
    private var prevMode = 3

    /**
     * Set in the background task, then replaced by its rescaled copy.
     */
    private lateinit var maskBitmap: Bitmap
    /**
     * Face image. It stays null if the external file is missing or cannot be decoded.
     */
    private var maskImageBitmap: Bitmap? = null
    private var listMaskImage = ArrayList<MaskDetails>()

    /**
     * Finger spacing at pointer-down. Scale is newDist / oldDist, so fingers going from 200 to 300
     * px apart give 1.5.
     */
    private var oldDist = 1f

    private var rotationAngle = 0f
    private var lastEvent: FloatArray? = null
    private var newRotation = 0f
    /**
     * Angle of the line between the fingers at pointer-down. Rotation during a move is the current
     * angle minus this one.
     */
    private var initialDegree = 0f
    private var displayWidth = 0
    private var displayHeight = 0
    private var paramsnew: LinearLayout.LayoutParams? = null
    /**
     * 15% of display height, for example 300 px on a 2000 px tall screen. The preview is twice
     * this size, 600 px square.
     */
    private var thumbSize = 0

    private var previousSelectedMaskView: ImageView? = null
    private var previousSelectedMaskBitmap: Bitmap? = null

    /**
     * Size of the face as decoded, captured before scaleMaskAndImage overwrites the bitmap, and
     * passed to the save.
     */
    private var originalImageWidth = 0
    private var originalImageHeight = 0

    /**
     * Mask size after rescaling. Multiplied by the maskSquare scale, it gives the mask's on-screen
     * size.
     */
    private var maskWidth = 0
    private var maskHeight = 0

    private lateinit var imageProcessingUtils: ImageProcessingUtils
    private lateinit var savedFace: SavedFace

    /**
     * Display metrics must be read before LoadingImages runs, because the scaling uses
     * displayWidth and thumbSize.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageProcessingUtils = ImageProcessingUtils(requireContext())
        initView()
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        displayHeight = metrics.heightPixels
        thumbSize = (metrics.heightPixels * 0.15f).toInt()
        displayWidth = metrics.widthPixels
        paramsnew = LinearLayout.LayoutParams(thumbSize, thumbSize)
        getDataFromIntent()
        // maskImageBitmap must already be set when getDataFromIntent returns; without it (an
        // external face file that is gone) the screen closes.
        if (maskImageBitmap == null) return closeEditScreen(0)
        // Read here because the background task replaces maskImageBitmap with a rescaled copy.
        originalImageWidth = maskImageBitmap!!.width
        originalImageHeight = maskImageBitmap!!.height
        LoadingImages().execute()
    }

    /**
     * Takes the face from one of three sources: an external file path, a bitmap held in SavedFace,
     * or a URL loaded through FaceSwapUtils.
     */
    private fun getDataFromIntent() {
        val bundle = requireArguments()
        if (bundle != null) {
            savedFace = bundle.getSerializable("FACE_SWAP_DATA_OBJECT") as SavedFace
            if (savedFace.isExternal) {
                try {
                    val filePath = savedFace.filePath
                    val file = File(filePath)
                    // use closes the stream after decoding. Only FileNotFoundException is caught;
                    // an undecodable file yields null, which also closes the screen.
                    maskImageBitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            } else {
                if (savedFace.maskBitmap != null) {
                    maskImageBitmap = savedFace.maskBitmap
                } else {
                    // The bitmap arrives through the callback rather than as a return value.
                    FaceSwapUtils.loadBitmap(
                        requireContext(),
                        savedFace.urlImage
                    ) { bitmap ->
                        maskImageBitmap = bitmap
                    }
                }
            }
        }
    }

    private fun initView() {
        initOnBack()
        requireView().findViewById<FrameLayout>(R.id.deleteButton)?.setOnClickListener {
            deleteButtonClicked()
        }
        requireView().findViewById<FrameLayout>(R.id.saveButton)?.setOnClickListener {
            saveButtonClicked(it)
        }
        createAdapterMask()
    }

    /**
     * The adapter starts with the still-empty list and is refilled in setUIForPhotoEditor. Tapping
     * an entry applies its outline and blur resources.
     */
    private fun createAdapterMask() {
        maskListImageAdapter = SwapFaceMaskImageAdapter(listMaskImage) { _, entry ->
            blurMaskProcessing(
                entry.maskOutlineResourceId,
                entry.maskBlurResourceId
            )
        }

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        requireView().findViewById<RecyclerView>(R.id.horizontalBlurFaceScrollView)?.layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.horizontalBlurFaceScrollView)?.adapter =
            maskListImageAdapter
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed with the view; back closes with
     * scenario 0.
     */
    private fun initOnBack() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun onBackPressed() {
        closeEditScreen(0)
    }

    /**
     * The decoding runs on a worker thread and the UI setup on the main thread. The view check
     * skips the setup when the fragment's view is already gone.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoadingImages : AsyncTask<String?, Void?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            // The mask must be decoded before scaleMaskAndImage, which rescales it.
            maskBitmap =
                BitmapFactory.decodeResource(resources, R.drawable.ic_swap_face_mask)
            scaleMaskAndImage()
            loadBlurMasks()
            return "Executed"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (view == null) return
            setUIForPhotoEditor()
            displayBlurMasks()
        }
    }

    private fun loadBlurMasks() {
        listMaskImage = LoadingImageUtils().loadMasks(resources, requireContext(), thumbSize)
    }

    /**
     * Both bitmaps are passed displayWidth as target width and height. maskWidth and maskHeight
     * are read afterwards, so they match the bitmap that is displayed.
     */
    private fun scaleMaskAndImage() {
        maskImageBitmap = imageProcessingUtils.rescaleImage(
            maskImageBitmap, displayWidth, displayWidth, maskImageBitmap!!.width,
            maskImageBitmap!!.height
        )

        maskBitmap = imageProcessingUtils.rescaleImage(
            maskBitmap, displayWidth, displayWidth, maskBitmap.width,
            maskBitmap.height
        )

        maskWidth = maskBitmap.width
        maskHeight = maskBitmap.height
    }

    /**
     * Preselects the first thumbnail. With an empty list no mask is chosen, and the preview stays
     * blank until a tap.
     */
    private fun displayBlurMasks() {
        if (listMaskImage != null && listMaskImage.size > 0) {
            blurMaskProcessing(
                listMaskImage[0].maskOutlineResourceId,
                listMaskImage[0].maskBlurResourceId
            )
        }
    }

    /**
     * The delete button shows only for external faces, the only ones with a file to remove. Both
     * matrices start from the mask view's current matrix. Touch handling is enabled only when a
     * face image exists.
     */
    fun setUIForPhotoEditor() {
        maskListImageAdapter?.updateData(listMaskImage)

        if (!savedFace.isExternal) {
            requireView().findViewById<FrameLayout>(R.id.deleteButton).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.deleteButton).visibility =
                View.VISIBLE
        }

        if (maskImageBitmap != null) {
            requireView().findViewById<ImageView>(R.id.maskEditorImageView)
                .setImageBitmap(maskImageBitmap)
            requireView().findViewById<ImageView>(R.id.maskEditorMaskView)
                .setImageBitmap(maskBitmap)

            maskSquare.set(requireView().findViewById<ImageView>(R.id.maskEditorMaskView).imageMatrix)
            maskMatrix.set(requireView().findViewById<ImageView>(R.id.maskEditorMaskView).imageMatrix)

            requireView().findViewById<ImageView>(R.id.maskEditorMaskView).imageMatrix = maskMatrix
            setTouchListeners()
        }
        setCenterViewImageDisplay()
    }

    /**
     * After layout, each view's matrix is shifted to centre its drawable in the image view's
     * measured box. For a width of 1080 and a drawable width of 800, dx is 140. The mask view also
     * uses the image view's size, so both share one centre.
     */
    private fun setCenterViewImageDisplay() {
        requireView().findViewById<ImageView>(R.id.maskEditorImageView).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                @Suppress("DEPRECATION")
                override fun onGlobalLayout() {
                    // Removed first, so the shift is applied once and not again on later layouts.
                    requireView().findViewById<ImageView>(R.id.maskEditorImageView)
                        .viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val drawable = requireView().findViewById<ImageView>(R.id.maskEditorImageView)
                        .drawable
                    val drawableBounds = drawable.bounds

                    val dx =
                        (requireView().findViewById<ImageView>(R.id.maskEditorImageView).measuredWidth - drawableBounds.width()) / 2f
                    val dy =
                        (requireView().findViewById<ImageView>(R.id.maskEditorImageView).measuredHeight - drawableBounds.height()) / 2f

                    val matrix = requireView().findViewById<ImageView>(R.id.maskEditorImageView)
                        .imageMatrix

                    matrix.postTranslate(dx, dy)
                    requireView().findViewById<ImageView>(R.id.maskEditorImageView).imageMatrix =
                        matrix
                    requireView().findViewById<ImageView>(R.id.maskEditorImageView).invalidate()
                }
            })

        requireView().findViewById<ImageView>(R.id.maskEditorMaskView).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                @Suppress("DEPRECATION")
                override fun onGlobalLayout() {
                    requireView().findViewById<ImageView>(R.id.maskEditorMaskView)
                        .viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val drawable = requireView().findViewById<ImageView>(R.id.maskEditorMaskView)
                        .drawable
                    val drawableBounds = drawable.bounds

                    val dx =
                        (requireView().findViewById<ImageView>(R.id.maskEditorImageView).measuredWidth - drawableBounds.width()) / 2f
                    val dy =
                        (requireView().findViewById<ImageView>(R.id.maskEditorImageView).measuredHeight - drawableBounds.height()) / 2f

                    val matrix = requireView().findViewById<ImageView>(R.id.maskEditorMaskView)
                        .imageMatrix

                    matrix.postTranslate(dx, dy)
                    requireView().findViewById<ImageView>(R.id.maskEditorMaskView).imageMatrix =
                        matrix
                    requireView().findViewById<ImageView>(R.id.maskEditorMaskView).invalidate()
                }
            })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListeners() {
        requireView().findViewById<ImageView>(R.id.maskEditorMaskView)
            .setOnTouchListener { v, event ->
                val view = v as ImageView

                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        // Re-reads the view's matrix, so a drag starts from the centered position
                        // set after layout.
                        maskMatrix.set(view.imageMatrix)
                        savedMaskMatrix.set(maskMatrix)
                        savedMaskSquare.set(maskSquare)
                        startPoint[event.x] = event.y
                        mode = 1
                        lastEvent = null
                    }

                    MotionEvent.ACTION_POINTER_DOWN -> {
                        // Fingers 10 px apart or closer do not start scaling. mode stays 1, and
                        // the two-finger moves that follow change nothing, because mode 1 needs
                        // exactly one pointer.
                        oldDist = spacing(event)
                        if (oldDist > 10f) {
                            savedMaskMatrix.set(maskMatrix)
                            savedMaskSquare.set(maskSquare)
                            midPoint(midPoint, event)
                            mode = prevMode
                        }

                        // Finger positions and the start angle are recorded even when the spacing
                        // check fails.
                        lastEvent = FloatArray(4)
                        lastEvent!![0] = event.getX(0)
                        lastEvent!![1] = event.getX(1)
                        lastEvent!![2] = event.getY(0)
                        lastEvent!![3] = event.getY(1)
                        initialDegree = rotation(event)
                    }

                    // The preview is rebuilt only when a finger lifts, not on each move.
                    MotionEvent.ACTION_UP -> {
                        showEditedMask()
                        lastEvent = null
                    }

                    MotionEvent.ACTION_POINTER_UP -> {
                        showEditedMask()
                        lastEvent = null
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // After a second finger lifts, mode stays 3 with one pointer, so
                        // one-finger moves do nothing until the next ACTION_DOWN.
                        if (mode == 1 && event.pointerCount == 1) {
                            maskMatrix.set(savedMaskMatrix)
                            maskSquare.set(savedMaskSquare)
                            maskMatrix.postTranslate(
                                event.x - startPoint.x,
                                event.y - startPoint.y
                            )
                            maskSquare.postTranslate(
                                event.x - startPoint.x,
                                event.y - startPoint.y
                            )
                        } else if (mode == 3 && event.pointerCount == 2) {
                            maskMatrix.set(savedMaskMatrix)
                            val newDist = spacing(event)
                            // Below 10 px the scale step is skipped and maskSquare keeps its last
                            // value.
                            if (newDist > 10f) {
                                maskSquare.set(savedMaskSquare)
                                val scale = newDist / oldDist
                                maskMatrix.postScale(
                                    scale,
                                    scale,
                                    midPoint.x,
                                    midPoint.y
                                )
                                maskSquare.postScale(
                                    scale,
                                    scale,
                                    midPoint.x,
                                    midPoint.y
                                )
                            }
                            // Rotation goes only into maskMatrix, so maskSquare stays
                            // axis-aligned. The pivot simplifies to xOffset + h/2, yOffset + h/2,
                            // the centre of an h-by-h square. With offsets 100,50, scale 1 and a
                            // 400×500 mask, the pivot is (350, 300).
                            newRotation = rotation(event)
                            val difference = newRotation - initialDegree
                            val arr = FloatArray(9)
                            maskSquare.getValues(arr)
                            val imageScale = arr[Matrix.MSCALE_X]
                            val xOffset = arr[Matrix.MTRANS_X]
                            val yOffset = arr[Matrix.MTRANS_Y]
                            val w = imageScale * maskWidth
                            val h = imageScale * maskHeight
                            maskMatrix.postRotate(
                                difference,
                                xOffset + w / 2f + (h - w) / 2f,
                                yOffset + h / 2f
                            )
                        }
                    }
                }
                // Applied on every event, including ACTION_DOWN and the lift events.
                view.imageMatrix = maskMatrix
                true
            }
    }

    /**
     * Crops the face under the mask and scales it and the chosen blur mask to 2×thumbSize. The
     * blur mask falls back to maskblur11 when no resource is selected. SRC_ATOP paints the face
     * only where the blur mask has pixels, keeping the mask's alpha.
     */
    private fun showEditedMask() {
        val betterQualityBitmap = getBetterQualityImageInsideMask()

        val blurMask: Bitmap = if (FaceSwapView.selectedMaskResourceId != 0) {
            BitmapFactory.decodeResource(resources, FaceSwapView.selectedMaskResourceId)
        } else {
            BitmapFactory.decodeResource(resources, R.drawable.maskblur11)
        }

        val resultingWidth = thumbSize * 2
        val resultingHeight = thumbSize * 2
        val scaledFaceBitmap = imageProcessingUtils.rescaleImage(
            betterQualityBitmap,
            resultingWidth,
            resultingHeight,
            betterQualityBitmap.width,
            betterQualityBitmap.height
        )
        val resultingBitmap = imageProcessingUtils.rescaleImage(
            blurMask, resultingWidth,
            resultingHeight,
            blurMask.width,
            blurMask.height
        )

        val canvas = Canvas(resultingBitmap)
        val paint = Paint()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)

        /**************Code  for rotate the face ************************/

        val rotationAngle = imageProcessingUtils.getRotationAngle(maskMatrix)
        // The crop is rotated by the mask's on-screen angle around the preview centre, so the
        // preview matches the tilt.
        canvas.rotate(
            rotationAngle,
            (resultingWidth / 2).toFloat(),
            (resultingHeight / 2).toFloat()
        )
        // The x offset is (height − width) / −2 in integer math. A 600×600 bitmap gives 0, and a
        // 500 wide by 600 tall one gives −50.
        canvas.drawBitmap(
            scaledFaceBitmap, (
                    (resultingBitmap.height - resultingBitmap.width) / -2).toFloat(), 0f, paint
        )

        requireView().findViewById<ImageView>(R.id.editedImageView).setImageBitmap(resultingBitmap)
    }

    /**
     * Builds the crop box from the maskSquare translation and scale. Both sides use maskHeight, so
     * the box is square. Parts past the left or top are trimmed and remembered as neg offsets, and
     * parts past the right or bottom are trimmed. The piece is drawn at those offsets on a canvas
     * scaled by 1/scale. For example, with scale 2, xOffset −40 and maskHeight 300, the width is
     * 560, and the piece is drawn at x 40 and appears at 20.
     */
    private fun getBetterQualityImageInsideMask(): Bitmap {
        val arr = FloatArray(9)
        maskSquare.getValues(arr)
        var xOffset = arr[Matrix.MTRANS_X].toInt()
        var yOffset = arr[Matrix.MTRANS_Y].toInt()
        val scaleX = arr[Matrix.MSCALE_X]
        val scaleY = arr[Matrix.MSCALE_Y]
        var resultingFaceBmWidth = (maskHeight * scaleX).toInt()
        var resultingFaceBmHeight = (maskHeight * scaleY).toInt()
        var negXOffset = 0
        var negYOffset = 0
        if (xOffset < 0) {
            negXOffset = -xOffset
            resultingFaceBmWidth -= negXOffset
            xOffset = 0
        }
        if (yOffset < 0) {
            negYOffset = -yOffset
            resultingFaceBmHeight -= negYOffset
            yOffset = 0
        }
        if (xOffset + resultingFaceBmWidth > maskImageBitmap!!.width) {
            resultingFaceBmWidth -= xOffset + resultingFaceBmWidth - maskImageBitmap!!.width
        }
        if (yOffset + resultingFaceBmHeight > maskImageBitmap!!.height) {
            resultingFaceBmHeight -= yOffset + resultingFaceBmHeight - maskImageBitmap!!.height
        }
        val resultingBitmap =
            Bitmap.createBitmap(displayWidth, displayWidth, Bitmap.Config.ARGB_8888)
        val newFaceBm =
            Bitmap.createBitmap(
                maskImageBitmap!!,
                xOffset,
                yOffset,
                resultingFaceBmWidth,
                resultingFaceBmHeight
            )
        val canvas = Canvas(resultingBitmap)
        canvas.scale(1f / scaleX, 1f / scaleY)
        canvas.drawBitmap(newFaceBm, negXOffset.toFloat(), negYOffset.toFloat(), null)
        return resultingBitmap
    }

    /**
     * On confirm, the crop, the angle and the original size are saved, and the result is stored in
     * FaceSwapView.updatedMask. An IOException closes with 0, success closes with 2, and declining
     * closes with 0.
     */
    private fun saveButtonClicked(view: View) {
        DiaLogSaveFace(requireContext()) {
            if (it) {
                try {
                    FaceSwapView.updatedMask = imageProcessingUtils.saveFaceToInternalStorage(
                        getBetterQualityImageInsideMask(),
                        imageProcessingUtils.getRotationAngle(maskMatrix),
                        originalImageWidth,
                        originalImageHeight
                    )
                    if (savedFace.isExternal) {
                        val filepath = savedFace.filePath
                        val file_to_be_deleted = File(filepath)
                        // The old external file is removed once the new face is written. The
                        // value returned by the save is kept in FaceSwapView.updatedMask.
                        file_to_be_deleted.delete()
                    }
                } catch (e: IOException) {
                    closeEditScreen(0)
                    e.printStackTrace()
                    return@DiaLogSaveFace
                }
                closeEditScreen(2)
            } else {
                closeEditScreen(0)
            }
        }.show()
    }

    /**
     * Only an external face has its file deleted, but the deleted flag is set either way.
     * Declining leaves the screen open.
     */
    private fun deleteButtonClicked() {
        DiaLogDeleteFace(requireContext()) {
            if (it) {
                if (savedFace.isExternal) {
                    val filepath = savedFace.filePath
                    val file_to_be_deleted = File(filepath)
                    file_to_be_deleted.delete()
                }
                FaceSwapView.hasMaskBeenDeleted = true
                closeEditScreen(1)
            }
        }.show()
    }

    /**
     * Also used by onViewCreated when no image is available.
     */
    private fun closeEditScreen(scenario: Int) {
        try {
            requireActivity().supportFragmentManager.popBackStack()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            onCloseScreen?.invoke(scenario)
        }
    }

    /**
     * Distance between the first two pointers; pointers at (0,0) and (30,40) give 50. It is called
     * only where two pointers are down.
     */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return (sqrt((x * x + y * y).toDouble())).toFloat()
    }

    /**
     * Writes the result into the given point instead of returning it.
     */
    private fun midPoint(point: PointF, event: MotionEvent) {
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point[x / 2] = y / 2
    }

    /**
     * Degrees between −180 and 180 of the line from pointer 1 to pointer 0; dx 10 and dy 10 give
     * 45.
     */
    private fun rotation(event: MotionEvent): Float {
        val delta_x = (event.getX(0) - event.getX(1)).toDouble()
        val delta_y = (event.getY(0) - event.getY(1)).toDouble()
        val radians = atan2(delta_y, delta_x)
        return (Math.toDegrees(radians)).toFloat()
    }

    /**
     * Stores the selection in FaceSwapView statics, which showEditedMask reads. The outline is
     * scaled to the mask size and drawn at alpha 50 of 255 into a new blank bitmap, which replaces
     * the mask view's image. The preview is then rebuilt.
     */
    private fun blurMaskProcessing(outlineMaskResourceId: Int, blurMaskResourceId: Int) {
        FaceSwapView.selectedMaskResourceId = blurMaskResourceId
        FaceSwapView.selectedOutlineMaskResourceId = outlineMaskResourceId
        if (previousSelectedMaskBitmap != null && previousSelectedMaskView != null) {
            previousSelectedMaskView!!.setPadding(0, 20, 0, 20)
            previousSelectedMaskView!!.setImageBitmap(previousSelectedMaskBitmap)
        }
        var bmSelectedUnderLayer = BitmapFactory.decodeResource(
            resources, outlineMaskResourceId
        )
        bmSelectedUnderLayer = imageProcessingUtils.rescaleImage(
            bmSelectedUnderLayer, maskBitmap.width,
            maskBitmap.height, bmSelectedUnderLayer.width, bmSelectedUnderLayer.height
        )
        val resultingMaskImage = Bitmap.createBitmap(
            maskBitmap.width, maskBitmap.height,
            maskBitmap.config
        )
        val canvas = Canvas(resultingMaskImage)
        val paint = Paint()
        paint.alpha = 50
        canvas.drawBitmap(bmSelectedUnderLayer, 0f, 0f, paint)
        requireView().findViewById<ImageView>(R.id.maskEditorMaskView)
            .setImageBitmap(resultingMaskImage)

        showEditedMask()
    }

}
