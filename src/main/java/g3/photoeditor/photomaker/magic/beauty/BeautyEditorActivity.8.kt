package g3.photoeditor.photomaker.magic.beauty

import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.example.libhaircolor.view.HairColorMagicView
import com.xinlan.imageeditlibrary.editimage.view.SkinView
import g3.module.backgroundchanger.reskin.BGChangeMagicView
import g3.module.brush.ui.view.BrushViewMagic
import g3.module.cameraglitch.ui.activity.ImageGlitchView
import g3.module.cartoonmodule.IStyleTransferCallback
import g3.module.cartoonmodule.StyleTransferMagicView
import g3.module.creativeframemagic.ui.view.CreativeFrameMagicView
import g3.module.cropmagic.ui.listener.ICropCartoonListenner
import g3.module.cropmagic.ui.listener.ICropListenner
import g3.module.cropmagic.ui.view.CropMagicCartoonView
import g3.module.cropmagic.ui.view.CropMagicView
import g3.module.dialogmagic.unlock.DiaLogUnlockAds
import g3.module.dripphoto.ui.DripMagicView
import g3.module.effect.view.EffectViewMagic
import g3.module.g3libfilter.ui.view.FilterBeautyView
import g3.module.libdispersioneffect.ui.customview.DispersionCustomView
import g3.module.libdispersioneffect.ui.customview.OnListenerApplyDispersion
import g3.module.libframemagic.ui.customview.FrameCustomView
import g3.module.libspiralmagic.ui.customview.SpiralCustomView
import g3.module.libstickermagic.ui.OnlyStickerMagicView
import g3.module.libstickermagic.ui.OnlyTextMagicView
import g3.module.mirror.callback.IMirrorListener
import g3.module.mirror.ui.MirrorMagicView
import g3.module.pipframemagic.view.PipMagicView
import g3.module.sketch.SketchView
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.cartoonmagic.CartoonViewMagic
import g3.photoeditor.photomaker.cartoonmagic.callback.ICartoonListener
import g3.photoeditor.photomaker.magic.utils.DrawImageView
import g3.photoeditor.photomaker.magic.vip.InApp
import g3.photoeditor.photomaker.magic.vip.VipUtils
import g3.photoeditor.photomaker.module.doubleexposure.view.DoubleExposureView
import g3.photoeditor.photomaker.sky.module.appinterface.MGSOnListenerActionMagicSky
import g3.photoeditor.photomaker.sky.module.ui.customview.MagicSkyView

class BeautyEditorActivity : AppCompatActivity(), DrawImageView.ScaleImageListener {

    /**
     * The current working image. Sky replaces it directly, and Dispersion reuses it when it
     * returns no result.
     */
    var bitmapOrigin: Bitmap? = null
    var diaLogUnlockAds: DiaLogUnlockAds? = null

    /**
     * Holds CROP_CARTOON or CROP_STYLE to pick what the shared crop view starts. While it is "",
     * neither starts.
     */
    private var typeCropCartoon = ""
    private var vipUtils: VipUtils? = null
    /**
     * Tag of the tool that launched the image picker. It is set to TYPE_BEAUTY_PIP just before
     * picking for PIP.
     */
    private var actionPickImage: String = ""

    /**
     * Each tool listener follows one shape: close calls hideAllView with an empty callback, and
     * apply hands the result bitmap to updateBeauty.
     */
    private fun listenerMirror() {
        findViewById<MirrorMagicView>(R.id_2.viewMirrorMagic).setMirrorListener(object : IMirrorListener {
            override fun onCloseClick() {
                hideAllView { }
            }

            override fun onApplyClick(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

        })

    }

    private fun listenerCrop() {
        findViewById<CropMagicView>(R.id_2.viewCropImage).setCropListener(object : ICropListenner {
            override fun onApplyCrop(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onClose() {
                hideAllView { }
            }
        })
    }

    private fun listenerDispersionMagic() {
        findViewById<DispersionCustomView>(R.id_2.mDispersionCustomView).setListenerCancelAndApply(object : OnListenerApplyDispersion {
            override fun onClickCancel() {
                hideAllView { }
            }

            // A null result falls back to re-applying bitmapOrigin. If that is also null, no
            // update or hide is made from here.
            override fun onClickApply(bitmap: Bitmap?) {
                if (bitmap != null) {
                    updateBeauty(bitmap)
                } else {
                    bitmapOrigin?.let { updateBeauty(it) }
                }
            }
        })
    }

    private fun listenerDrip() {
        findViewById<DripMagicView>(R.id_2.dripMagicView).setDripListener(object : DripMagicView.DripListener {
            override fun onSaveDrip(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onCloseDrip() {
                hideAllView { }
            }
        })
    }

    private fun listenerPip() {
        findViewById<PipMagicView>(R.id_2.pipMagicView).setPipListener(object : g3.module.pipframemagic.view.PipMagicView.PipListener {
            override fun onClose() {
                hideAllView { }
            }

            override fun onApply(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            // Records which tool asked for the picker, and does so before pickImages() starts, so
            // the pick can be told apart from other picks.
            override fun onChangePip() {
                actionPickImage = TYPE_BEAUTY_PIP
                pickImages()
            }

            override fun onShowDialogUnlock() {
                diaLogUnlockAds?.creative(resources.getString(R.string.txt_features_pip))!!.show()
            }
        })
    }

    private fun listenerSky() {
        findViewById<MagicSkyView>(R.id_2.mSkyCustomView).setMOnListenerActionMagicSky(object : MGSOnListenerActionMagicSky() {
            override fun onClickCancel() {
                hideAllView { }
            }

            // Unlike the other tools, Sky writes its result straight into bitmapOrigin, null
            // included, then refreshes the thumbnail and closes the panels itself.
            override fun onClickApply(bitmap: Bitmap?) {
                bitmapOrigin = bitmap
                updateThumbBeauty(true)
                hideAllView { }
            }

            // super runs first so the base handler's behaviour is kept before the unlock dialog is
            // shown.
            override fun onShowDialogLock() {
                super.onShowDialogLock()
                diaLogUnlockAds?.creative(resources.getString(R.string.text_tool_sky))!!.show()
            }
        })
    }

    private fun listenerSketch() {
        findViewById<SketchView>(R.id_2.sketchViewMagic).setListenerSketch(object : SketchView.SketchListener {
            override fun onSketchSuccess(bitmap: Bitmap) {
                updateBeauty(bitmap)

            }

            override fun onCloseSketch() {
                hideAllView { }
            }
        })
    }

    private fun listenerCartoon() {
        findViewById<CartoonViewMagic>(R.id_2.cartoonViewMagic).setCartoonListener(object : ICartoonListener {
            override fun onClose() {
                hideAllView { }
            }

            override fun onApply(bitmap: Bitmap?) {
                updateBeauty(bitmap!!)
            }

        })
    }

    /**
     * One crop view serves both cartoon and style transfer. checkStart routes its result by
     * typeCropCartoon.
     */
    private fun listenerTensorflow() {
        findViewById<CropMagicCartoonView>(R.id_2.cropCartoonView).setCropListener(object : ICropCartoonListenner {
            override fun onSkipClick() {
                // Skip passes function references that take no bitmap. Apply below wraps the calls
                // in lambdas so the cropped bitmap reaches the start function.
                checkStart(::tensorflowSkipCartoonStart, ::tensorflowSkipStyleStart)
                // Runs after checkStart and whatever it started. The crop view is hidden even when
                // typeCropCartoon matched neither type.
                findViewById<CropMagicCartoonView>(R.id_2.cropCartoonView).visibility = View.GONE
            }

            override fun onApplyCrop(bitmap: Bitmap) {
                checkStart(
                    { tensorflowApplyCartoonStart(bitmap) },
                    { tensorflowApplyStyleStart(bitmap) })
                findViewById<CropMagicCartoonView>(R.id_2.cropCartoonView).visibility = View.GONE
            }

            override fun onClose() {
                hideAllView { }
            }
        })
    }

    // Runs the start action that matches the current crop type (cartoon or style transfer)
    private fun checkStart(startCartoon: () -> Unit, startStyle: () -> Unit) {
        // Any other value of typeCropCartoon, including its initial "", starts nothing, but both
        // callers still hide the crop view afterwards.
        if (typeCropCartoon == CROP_CARTOON) startCartoon()
        else if (typeCropCartoon == CROP_STYLE) startStyle()
    }

    private fun listenerStyleTransfer() {
        findViewById<StyleTransferMagicView>(R.id_2.viewStyleTransferMagic).setStyleTransferListener(object : IStyleTransferCallback {
            override fun onClose() {
                hideAllView { }
            }

            override fun onApply(bitmap: Bitmap?) {
                updateBeauty(bitmap!!)
            }

        })
    }

    private fun listenerBrushMagic() {
        findViewById<BrushViewMagic>(R.id_2.brushViewMagic).setBrushListener(object : BrushViewMagic.BrushMagicListener {
            override fun onSaveBrush(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onCloseBrush() {
                hideAllView { }
            }
        })
    }

    private fun listenerBeautyHair() {
        findViewById<HairColorMagicView>(R.id_2.hairColorView).setHairListener(object : HairColorMagicView.HairListener {
            override fun onSaveHair(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onCloseHair() {
                hideAllView { }
            }

            override fun onShowDialog() {
                diaLogUnlockAds?.creative(resources.getString(R.string.txt_tool_hair))!!.show()
            }
        })
    }

    private fun listenerBeautySkin() {
        findViewById<SkinView>(R.id_2.spinKitView).setSkinBeautyListen(object : SkinView.SkinBeautyListener {
            override fun onCloseSkin() {
                hideAllView { }
            }

            override fun onApplySkin(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }
        })
    }

    //dialog listener vip, video
    fun listenerDialogLock() {
        diaLogUnlockAds = DiaLogUnlockAds(this, {
            // The unlock refresh runs only from the callback passed to showVideo, not when the
            // dialog choice is made.
            InstanceConnectLibWithAds.showVideo { updateAllUnlockVideo() }
        }, { }, {
            // The key is set first so that updateAllVip runs through the callback tied to it once
            // the VIP flow reports back.
            vipUtils?.setKey("subscription") { updateAllVip() }
            vipUtils?.showVip()
        })
    }


    //check vip , video
    internal fun updateAllVip() {
        if (InApp.isVip()) {
            val v = findViewById<FilterBeautyView>(R.id_2.filterBeautyView)
            if (v != null) {
                v.unlockVip(InApp.isVip())
            }
                val effect = findViewById<EffectViewMagic>(R.id_2.effectViewMagic)
                if (effect != null)
                    effect.unlockVip(InApp.isVip())
                val text = findViewById<OnlyTextMagicView>(R.id_2.onlyTextMagicViewRoot)
                if (text != null) {
                    // The text, sticker and background views are given isRemoveVideo() here, not
                    // isVip().
                    text.updateBuyVip(InApp.isRemoveVideo())
                }
                val stk = findViewById<OnlyStickerMagicView>(R.id_2.onlyStickerMagicViewRoot)
                if (stk != null) {
                    stk.updateBuyVip(InApp.isRemoveVideo())
                }
                val backChange = findViewById<BGChangeMagicView>(R.id_2.viewBgChange)
                if (backChange != null) {
                    backChange.updateBuyVip(InApp.isRemoveVideo())
                }
                val creativeFrame =
                    findViewById<CreativeFrameMagicView>(R.id_2.creativeFrameMagicView)
                creativeFrame.unlockVip(InApp.isVip())
                val pip = findViewById<PipMagicView>(R.id_2.pipMagicView)
                pip.unlockVip(InApp.isVip())
                val dublex = findViewById<DoubleExposureView>(R.id_2.deDoubleExposureView)
                dublex.unlockVip(InApp.isVip())
                val skyMagic = findViewById<MagicSkyView>(R.id_2.mSkyCustomView)
                skyMagic.unlockVip(InApp.isVip())
                val spiral = findViewById<SpiralCustomView>(R.id_2.mSpiralCustomView)
                spiral.unlockVip(InApp.isVip())
                val frame = findViewById<FrameCustomView>(R.id_2.mFrameCustomView)
                frame.unlockVip(InApp.isVip())
                val glitch = findViewById<ImageGlitchView>(R.id_2.glitchViewMagic)
                glitch.unlockVip(InApp.isVip())

                val hair = findViewById<HairColorMagicView>(R.id_2.hairColorView)
                hair.unlockVip(InApp.isVip())

        }
    }

    /**
     * Mirrors updateAllVip for the same views, using the video flags. It does nothing unless
     * InApp.isRemoveVideo() is true.
     */
    private fun updateAllUnlockVideo() {
        if (InApp.isRemoveVideo()) {
            val v = findViewById<FilterBeautyView>(R.id_2.filterBeautyView)
            v.unlockVideo(InApp.isRemoveVideo())
            val effect = findViewById<EffectViewMagic>(R.id_2.effectViewMagic)
            effect.unlockVideo(InApp.isRemoveVideo())
            val text = findViewById<OnlyTextMagicView>(R.id_2.onlyTextMagicViewRoot)
            text.updateIsVideo(InApp.isRemoveVideo())
            val stk = findViewById<OnlyStickerMagicView>(R.id_2.onlyStickerMagicViewRoot)
            stk.updateIsVideo(InApp.isRemoveVideo())
            val backChange = findViewById<BGChangeMagicView>(R.id_2.viewBgChange)
            backChange.updateIsVideo(InApp.isRemoveVideo())
            val creativeFrame =
                findViewById<CreativeFrameMagicView>(R.id_2.creativeFrameMagicView)
            creativeFrame.unlockVideo(InApp.isRemoveVideo())
            val pip = findViewById<PipMagicView>(R.id_2.pipMagicView)
            pip.unlockVideo(InApp.isRemoveVideo())
            val dublex = findViewById<DoubleExposureView>(R.id_2.deDoubleExposureView)
            dublex.unlockVideo(InApp.isRemoveVideo())
            val skyMagic = findViewById<MagicSkyView>(R.id_2.mSkyCustomView)
            skyMagic.unlockVideo(InApp.isRemoveVideo())
            val spiral = findViewById<SpiralCustomView>(R.id_2.mSpiralCustomView)
            spiral.unlockVideo(InApp.isRemoveVideo())
            val frame = findViewById<FrameCustomView>(R.id_2.mFrameCustomView)
            frame.unlockVideo(InApp.isRemoveVideo())
            val glitch = findViewById<ImageGlitchView>(R.id_2.glitchViewMagic)
            glitch.unlockVideo(InApp.isRemoveVideo())

            val hair = findViewById<HairColorMagicView>(R.id_2.hairColorView)
            hair.unlockVideo(InApp.isRemoveVideo())

        }

    }


    /**
     * The string values act only as tags compared by equality. Each must stay distinct from the
     * others.
     */
    companion object {
        private const val TYPE_BEAUTY_PIP = "TYPE_BEAUTY_PIP"

        private const val CROP_CARTOON = "CROP_CARTOON"
        private const val CROP_STYLE = "CROP_STYLE"
    }


}
