package g3.photoeditor.photomaker.magic.beauty

import android.graphics.Bitmap
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import g3.module.bodytunermagic.BodyTunerView
import g3.module.colorsplash.ui.ColorSplashView
import g3.module.effect.view.EffectViewMagic
import g3.module.facedetectionsdk.activity.EyeResizeView
import g3.module.facedetectionsdk.activity.HeadResizeView
import g3.module.faceswap.FaceSwapView
import g3.module.faceswap.utils.FaceSwapUtils
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.inpainting.view.RemoveObjectView
import g3.photoeditor.photomaker.libautomaker.activity.AutoMakerView
import g3.photoeditor.photomaker.magic.data.config.ConfigBeauty
import g3.photoeditor.photomaker.magic.data.entities.DataBeauty
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import g3.photoeditor.photomaker.magic.utils.DrawImageView
import g3.photoeditor.photomaker.sky.module.ui.customview.MagicSkyView

import nv.module.changebackgroundsdk.activity.imageseg.CutBodySDK

class BeautyEditorActivity : AppCompatActivity(), DrawImageView.ScaleImageListener {

    /**
     * Must be set before any item is clicked. Most show methods apply !! and throw
     * NullPointerException when it is null, while showBodyTone and showEyeResizeView pass it on as
     * is.
     */
    var bitmapOrigin: Bitmap? = null
    private var configBeauty = ConfigBeauty()
    private var cateData = ""
    private var creativeFrameIndex = 0
    private var typeCropCartoon = ""
    private var durationShowView = 500L

    private fun listenerItem(item: DataBeauty) {
        // Actions are matched to items by position, so the order of these lambdas must not change.
        // An empty lambda leaves that item with no action.
        configBeauty.onItemClick(
            item,
            { showBeautyFilter() },
            { showEffectMagic() },
            { showGlitchMagic() },
            { showSketchMagic() },
            {
                // Set before showCropTensorflow so the crop screen opens in style mode; the next
                // lambda opens it in cartoon mode instead.
                typeCropCartoon = "CROP_STYLE"
                showCropTensorflow()
            },
            {
                typeCropCartoon = "CROP_CARTOON"
                showCropTensorflow()
            },
            { showSkinView() },
            { showHairColor() },
            { },
            { },
            { showSticker() },
            { showTextSticker() },
            {
                // Loading is shown before the cut starts, and the callback passed here does
                // nothing.
                showLoading()
                CutBodySDK(
                    this@BeautyEditorActivity,
                    { }
                ).onCreate(bitmapOrigin!!)
            },
            { showFrame() },
            { showBrush() },
            { showCreativeFrame() },
            { showPip() },
            { showMirror() },
            { showPortrait() },
            { showDrip() },
            { showDoubleEx() },
            { showDispersion() },

            { showBackgroundView() },
            { showSkyTest(bitmapOrigin!!) },
            { showFocusMagicView() },
            { showColorSplash() },
            { showCropView() },
            { },
            { showAdjust() },
            { showRotateBitmap() },
            { showFilipH() },
            { showFlipV() },
            { },
            { },
            { showSlimMagic() },
            { showTone() },
            { showHeadView() },
            { showEyeResizeView() },
            { showBodyTone() },
            { showFaceFunny() },
            { showChangeFace() },
            { showRemoveObject() },
            { durationShowView = 500L }
        )
    }

    private fun showBodyTone() {
        showViewAnimation(findViewById<BodyTunerView>(R.id.bodyTunerView))
        findViewById<BodyTunerView>(R.id.bodyTunerView).setBitmap(bitmapOrigin)
    }

    private fun showEyeResizeView() {
        showViewAnimation(findViewById<EyeResizeView>(R.id.bodyEyeResizeView))
        findViewById<EyeResizeView>(R.id.bodyEyeResizeView).createView(bitmapOrigin)
    }

    private fun showHeadView() {
        // Shown directly, without showViewAnimation.
        findViewById<HeadResizeView>(R.id.creativeHeadView).visibility = View.VISIBLE
        findViewById<HeadResizeView>(R.id.creativeHeadView).onCreateViewHead(bitmapOrigin!!)
    }

    private fun showFaceFunny() {
        showViewAnimation(findViewById<AutoMakerView>(R.id.creativeAutoView))
        findViewById<AutoMakerView>(R.id.creativeAutoView).onCreateViewAuto(bitmapOrigin!!)
    }

    private fun showChangeFace() {
        // With safe calls, a missing view shows nothing, and the arguments below, including
        // bitmapOrigin!!, are never evaluated.
        findViewById<FaceSwapView>(R.id.faceSwapView)?.visibility = View.VISIBLE
        // Runs before the URL constants are read in the call below.
        FaceSwapUtils?.setUrlFrame()
        findViewById<FaceSwapView>(R.id.faceSwapView)?.setBitmapOrigin(
            bitmapOrigin!!,
            "",
            0,
            FaceSwapUtils.URL_BEAUTY_FACE_SWAP,
            FaceSwapUtils.URL_PRAME_FACE_SWAP
        )
    }

    private fun showRemoveObject() {
        showViewAnimation(findViewById<RemoveObjectView>(R.id.removeObjectView))
        findViewById<RemoveObjectView>(R.id.removeObjectView).setBitmapOrigin(bitmapOrigin!!)
    }

    /**
     * Takes the bitmap as a non-null parameter, so the caller's !! fails before the view is shown.
     */
    private fun showSkyTest(bitmapOrigin: Bitmap) {
        showViewAnimation(findViewById<MagicSkyView>(R.id.mSkyCustomView))
        // Category and index are used here and reset at the end, so a later opening starts from ""
        // and 0 unless they are set again.
        findViewById<MagicSkyView>(R.id.mSkyCustomView).setFolderPositionSky(cateData, creativeFrameIndex)
        findViewById<MagicSkyView>(R.id.mSkyCustomView).setBitmapOrigin(
            bitmapOrigin
        )
        findViewById<MagicSkyView>(R.id.mSkyCustomView).setUrlSky(
            ConstantMagic.BASE_URL_SKY,
            ConstantMagic.URL_SKY_ONLINE
        )
        findViewById<MagicSkyView>(R.id.mSkyCustomView).setUrlOverlay(
            ConstantMagic.BASE_URL_OVERLAY,
            ConstantMagic.URL_OVERLAY_ONLINE
        )
        findViewById<MagicSkyView>(R.id.mSkyCustomView).setUrlElement(
            ConstantMagic.BASE_URL_ELEMENT,
            ConstantMagic.URL_ELEMENT_ONLINE
        )
        cateData = ""
        creativeFrameIndex = 0
    }

    private fun showColorSplash() {
        showViewAnimation(findViewById<ColorSplashView>(R.id.colorSplashView))
        findViewById<ColorSplashView>(R.id.colorSplashView).setBitmap(bitmapOrigin!!, 0)
    }

    private fun showEffectMagic() {
        findViewById<EffectViewMagic>(R.id.effectViewMagic).visibility = View.VISIBLE
        findViewById<EffectViewMagic>(R.id.effectViewMagic).onCreateEffect(this, bitmapOrigin!!)
    }


}
