package g3.photoeditor.photomaker.magic.beauty

import android.graphics.Bitmap
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import g3.module.backgroundchanger.reskin.BGChangeMagicView
import g3.module.backgroundchanger.reskin.callback.IBgChangeCallback
import g3.module.bodytunermagic.BodyTunerListener
import g3.module.bodytunermagic.BodyTunerView
import g3.module.cameraglitch.ui.activity.ImageGlitchView
import g3.module.creativeframemagic.ui.view.CreativeFrameMagicView
import g3.module.dialogmagic.unlock.DiaLogUnlockAds
import g3.module.facedetectionsdk.activity.EyeResizeView
import g3.module.facedetectionsdk.activity.HeadResizeView
import g3.module.facedetectionsdk.appinterface.EyeResizeListener
import g3.module.facedetectionsdk.appinterface.HeadResizeListener
import g3.module.faceswap.FaceSwapView
import g3.module.filtermodule.appinterface.OnListenerAdjustView
import g3.module.filtermodule.ui.customview.AdjustCustomView
import g3.module.libframemagic.appinterface.OnListenerFrameView
import g3.module.libframemagic.ui.customview.FrameCustomView
import g3.module.libpotrait.ui.view.PortraitMagicView
import g3.module.libspiralmagic.appinterface.OnListenerApplySpiralFocus
import g3.module.libspiralmagic.appinterface.OnListenerSpiral
import g3.module.libspiralmagic.ui.customview.FocusBodyAndSkyView
import g3.module.libspiralmagic.ui.customview.SpiralCustomView
import g3.module.tonemagic.view.ToneView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.inpainting.view.RemoveObjectView
import g3.photoeditor.photomaker.libautomaker.activity.AutoMakerView
import g3.photoeditor.photomaker.libautomaker.appinterface.AutoMakerListener
import g3.photoeditor.photomaker.magic.utils.DrawImageView
import g3.photoeditor.photomaker.module.doubleexposure.view.DoubleExposureView
import g3.photoeditor.photomaker.module.focus.appinterface.OnFocusViewListener
import g3.photoeditor.photomaker.module.focus.view.FocusView

// Wires the beauty tool views in the editor to their listeners, and routes
// each result back into the editor's bitmap update or view-hiding logic.
class BeautyEditorActivity : AppCompatActivity(), DrawImageView.ScaleImageListener {
    /**
     * While this is null, closing the creative frame finishes the activity. Spiral apply assigns
     * it directly instead of going through updateBeauty.
     */
    var bitmapOrigin: Bitmap? = null
    private var actionPickImage = ""

    /**
     * Every lock handler applies !! to the result of diaLogUnlockAds?.creative(...). If this is
     * still null when a lock callback fires, that handler throws NullPointerException, so it must
     * be set before any tool can ask for unlock.
     */
    var diaLogUnlockAds: DiaLogUnlockAds? = null

    private fun listenerFocusMagic() {
        val focusView: FocusView = findViewById(R.id.foFocusView)
        focusView.setMOnFocusViewListener(object : OnFocusViewListener {
            override fun onClickClose(bitmap: Bitmap?) {
                hideAllView { }
            }

            override fun onClickApply(bitmap: Bitmap?) {
                // The listener type allows null, but apply requires a bitmap. A null one throws
                // NullPointerException here.
                updateBeauty(bitmap!!)
            }
        })
    }

    private fun listenerBodyTone() {
        val bodyTunerView: BodyTunerView = findViewById(R.id.bodyTunerView)
        bodyTunerView.setOnBodyListener(object : BodyTunerListener {
            override fun onCloseBodyTuner() {
                hideAllView { }
            }

            override fun onApplyBodyTuner(bitmap: Bitmap) {
                // Body tuner, eye resize and face swap hide all views after applying. The other
                // tools only update the image on apply.
                updateBeauty(bitmap)
                hideAllView { }
            }

        })
    }

    private fun listenerEyeResize() {
        val eyeResizeView: EyeResizeView = findViewById(R.id.bodyEyeResizeView)
        eyeResizeView.setOnEyeResizeListener(object : EyeResizeListener {
            override fun onClickClose() {
                hideAllView { }
            }

            override fun onClickApplyEyeResize(bitmapSave: Bitmap) {
                // Posts to the main thread, so updateBeauty and hideAllView run there whichever
                // thread delivers the callback.
                runOnUiThread {
                    updateBeauty(bitmapSave)
                    hideAllView { }
                }
            }
        })
    }

    private fun listenerPortrait() {
        val portraitMagicView: PortraitMagicView = findViewById(R.id.portraitMagicView)
        portraitMagicView.setPortraitBeautyListen(object : PortraitMagicView.PortraitBeautyListener {
            override fun onClose() {
                hideAllView { }
            }

            override fun onApply(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }
        })
    }

    private fun listenerGlitch() {
        val glitchMagicView: ImageGlitchView = findViewById(R.id.glitchViewMagic)
        glitchMagicView.setImageGlitchListener(object : ImageGlitchView.GlitchListener {
            override fun saveBitmap(bitmap: Bitmap) {
                // Same main-thread posting as eye resize, but the views are not hidden afterwards.
                runOnUiThread { updateBeauty(bitmap) }
            }

            override fun closeGlitch() {
                hideAllView { }
            }

            override fun onShowDialog() {
                diaLogUnlockAds?.creative(resources.getString(R.string.string_glitch))!!.show()
            }
        })
    }

    private fun listenerDoubleEx() {
        val doubleExposureView: DoubleExposureView = findViewById(R.id.deDoubleExposureView)
        doubleExposureView.setDoubleExposureViewListener(object : DoubleExposureView.DoubleExposureViewListener {
            override fun onClickBack() {
                hideAllView { }
            }

            override fun onShowDialogLock() {
                diaLogUnlockAds?.creative(resources.getString(R.string.double_nexposure))!!.show()
            }

            override fun onClickApply(bitmap: Bitmap?) {
                // As with focus, a null bitmap throws here rather than being skipped.
                updateBeauty(bitmap!!)
            }
        })
    }

    private fun listenerTone() {
        val toneView: ToneView = findViewById(R.id.toneView)
        toneView.setToneListener(object : ToneView.ToneListener {
            override fun onCloseTone() {
                hideAllView { }
            }

            override fun onApplyTone(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

        })
    }


    private fun listenerHeadMagic() {
        val headResizeView: HeadResizeView = findViewById(R.id.creativeHeadView)
        headResizeView.setMHeadResizeListener(object : HeadResizeListener {
            override fun onClickApplyHeadResize(bitmapSave: Bitmap) {
                // Main-thread posting as above, and the head view is left open after the update.
                runOnUiThread { updateBeauty(bitmapSave) }
            }

            override fun onClickClose() {
                hideAllView { }
            }
        })
    }

    private fun listenerFaceFunny() {
        val autoMakerView: AutoMakerView = findViewById(R.id.creativeAutoView)
        autoMakerView.setMAutoMakerListener(object : AutoMakerListener {
            override fun onClickCancel() {
                hideAllView { }
            }

            override fun onSelectItem(bitmapSelect: Bitmap) {
            }

            override fun onClickApply(bitmapApply: Bitmap?) {
                // A null bitmap throws. Only apply updates the image; onSelectItem below ignores
                // the selection.
                updateBeauty(bitmapApply!!)
            }
        })
    }

    private fun listenerChangeFace() {
        // Declared nullable, so if the layout has no face swap view, no listener is set.
        val faceSwapView: FaceSwapView? = findViewById(R.id.faceSwapView)
        faceSwapView?.setSwapFaceListener(object : FaceSwapView.SwapFaceListener {
            override fun onCloseSwapFace() {
                hideAllView { }
            }

            override fun onApplySwapFace(bitmap: Bitmap) {
                updateBeauty(bitmap)
                hideAllView { }
            }

            // Empty: the face swap lock request shows no dialog, unlike the other tools.
            override fun showDialogLock() {
            }
        })
    }

    private fun listenerRemoveObject() {
        val removeObject: RemoveObjectView = findViewById(R.id.removeObjectView)
        removeObject.setOnRemoveObjectListener(object : RemoveObjectView.RemoveObjectListener {
            override fun onClose() {
                hideAllView { }
            }

            override fun onApply(bitmapImage: Bitmap) {
                updateBeauty(bitmapImage)
            }
        })
    }

    private fun listenerBackground() {
        val bgChangeMagicView: BGChangeMagicView = findViewById(R.id.viewBgChange)
        bgChangeMagicView.setBGChangeListener(object : IBgChangeCallback {
            override fun onClose() {
                hideAllView { }
            }

            override fun onApplySingleColor(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onApplyGradientColor(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onApplyEmoji(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onApplyBGChange(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onApplyBlur(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onApplyEffect(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun showDialogLock() {
                diaLogUnlockAds?.creative(resources.getString(R.string.changer_nbackground))!!.show()
            }
        })
    }


    private fun listenerFrameMagic() {
        val frameMagicView: FrameCustomView = findViewById(R.id.mFrameCustomView)
        frameMagicView.setListener(object : OnListenerFrameView {
            override fun onClickCancel() {
                hideAllView { }
            }

            override fun onClickApply(bitmap: Bitmap?) {
                // A null bitmap throws NullPointerException.
                updateBeauty(bitmap!!)
            }

            override fun onShowDialogLock() {
                diaLogUnlockAds?.creative(resources.getString(R.string.text_tool_frames))!!.show()
            }
        })
    }

    private fun listenerSpiralFocus() {
        findViewById<FocusBodyAndSkyView>(R.id.mFocusBeautyCustomView).setListener(object : OnListenerApplySpiralFocus {
            override fun onClickCancel(bitmap: Bitmap?, keyFocus: String) {
                // Cancel and apply behave the same way here. With "KEY_EDIT", both return to the
                // spiral tool with the given bitmap, which must then be non-null. Any other key
                // does nothing, so the focus view stays as it is.
                if (keyFocus == "KEY_EDIT") {
                    hideAllView { }
                    showSpiralAfterFocus(bitmap!!)
                }

            }

            override fun onClickApply(bitmap: Bitmap?, keyFocus: String) {
                if (keyFocus == "KEY_EDIT") {
                    hideAllView { }
                    showSpiralAfterFocus(bitmap!!)
                }


            }

        })
    }

    private fun listenerSpiral() {

        findViewById<SpiralCustomView>(R.id.mSpiralCustomView).setListener(object : OnListenerSpiral {
            override fun onClickApply(bitmap: Bitmap?) {
                if (bitmap != null) {
                    // A null bitmap skips the update, but the views are still hidden below. A
                    // non-null one replaces bitmapOrigin and refreshes the thumbnail with true.
                    bitmapOrigin = bitmap
                    updateThumbBeauty(true)
                }
                hideAllView { }
            }

            override fun onClickCancel() {
                hideAllView { }

            }

            override fun onClickFocus(bitmap: Bitmap?) {
                hideAllView { }
                // The bitmap must be non-null, or this throws after the views are already hidden.
                showSpiralFocus(bitmap!!, true)
            }

            override fun onShowDialogLock() {
                diaLogUnlockAds?.creative(resources.getString(R.string.text_tool_spiral))!!.show()
            }

        })
    }


    private fun listenerAdjustMagic() {
        val adjustView: AdjustCustomView = findViewById(R.id.mAdjustCustomView)
        adjustView.setOnListenerAdjust(object : OnListenerAdjustView {
            override fun onClickCancel() {
                hideAllView { }
            }

            override fun onClickApply(bitmap: Bitmap?) {
                // The !! here runs before updateBeauty, so a null bitmap throws and the image is
                // not updated.
                Log.d("LOC_VP_AD", "bitmap=" + bitmap!!.width)
                Log.d("LOC_VP_AD", "bitmap=" + bitmap.height)
                updateBeauty(bitmap)
            }

        })
    }

    private fun listenerCreativeFrame() {
        val creativeFrameView: CreativeFrameMagicView = findViewById(R.id.creativeFrameMagicView)
        creativeFrameView.setCreativeFrameListener(object : CreativeFrameMagicView.CreativeFrameListener {
            override fun onPickImage() {
                // Records which tool asked for the image before the picker is launched.
                actionPickImage = "CATE_CREATIVE_FRAME"
                pickImages()
            }

            override fun onCloseView() {
                // finish() does not return early, so hideAllView still runs after it.
                if (bitmapOrigin == null) {
                    finish()
                }
                hideAllView { }
            }

            override fun onApplyFrame(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onShowDialogUnlock() {
                diaLogUnlockAds?.creative(resources.getString(R.string.txt_tool_magic))!!.show()
            }
        })
    }
}
