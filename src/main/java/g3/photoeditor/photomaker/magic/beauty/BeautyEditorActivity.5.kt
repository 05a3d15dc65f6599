package g3.photoeditor.photomaker.magic.beauty

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import g3.module.backgroundchanger.enumcate.BGChangeTypeCate
import g3.module.backgroundchanger.reskin.BGChangeMagicView
import g3.module.backgroundchanger.reskin.datacallback.IBgChangeDataCallback
import g3.module.cameraglitch.ui.activity.ImageGlitchView
import g3.module.creativeframemagic.ui.view.CreativeFrameMagicView
import g3.module.cropmagic.ui.view.CropMagicCartoonView
import g3.module.dialogmagic.FindImage
import g3.module.filtermodule.ui.customview.AdjustCustomView
import g3.module.libspiralmagic.ui.customview.FocusBodyAndSkyView
import g3.module.libspiralmagic.ui.customview.SpiralCustomView
import g3.module.mirror.ui.MirrorMagicView
import g3.module.sketch.SketchView
import g3.module.tonemagic.view.ToneView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import g3.photoeditor.photomaker.magic.utils.DrawImageView
import g3.photoeditor.photomaker.module.doubleexposure.view.DoubleExposureView
import g3.photoeditor.photomaker.module.focus.view.FocusView

class BeautyEditorActivity : AppCompatActivity(), DrawImageView.ScaleImageListener {

    /**
     * Most show and goto methods dereference this with !!, so it must be set before they run or
     * they throw. showCreativeFrame and showFocusMagicView skip the bitmap step when it is null
     * instead.
     */
    var bitmapOrigin: Bitmap? = null

    private fun showGlitchMagic() {
        findViewById<ImageGlitchView>(R.id.glitchViewMagic).visibility = View.VISIBLE
        findViewById<ImageGlitchView>(R.id.glitchViewMagic).setBitmap(bitmapOrigin!!)
    }

    private fun showCropTensorflow() {
        showViewAnimation(findViewById<CropMagicCartoonView>(R.id.cropCartoonView))
        findViewById<CropMagicCartoonView>(R.id.cropCartoonView).setPathImage(
            bitmapOrigin!!
        )
    }

    /**
     * This takes the original as a parameter and never reads the bitmapOrigin field.
     */
    private fun showSpiral(bitmapCut: Bitmap, bitmapOrigin: Bitmap) {

        hideLoading()
        findViewById<SpiralCustomView>(R.id.mSpiralCustomView).visibility = View.VISIBLE

        findViewById<SpiralCustomView>(R.id.mSpiralCustomView).setUrlSpiral(
            ConstantMagic.BASE_URL_SPIRAL,
            ConstantMagic.URL_SPIRAL_ONLINE, bitmapCut, bitmapOrigin
        )
        findViewById<SpiralCustomView>(R.id.mSpiralCustomView).setWidthHeight(
            bitmapCut,
            bitmapOrigin, true
        )
    }


    private fun showSpiralAfterFocus(bitmapCut: Bitmap) {
        hideLoading()
        findViewById<SpiralCustomView>(R.id.mSpiralCustomView).visibility = View.VISIBLE

        // The spiral view is set up only once; afterwards only the cut-out changes.
        if (findViewById<SpiralCustomView>(R.id.mSpiralCustomView).getBaseUrl().isEmpty()) {
            findViewById<SpiralCustomView>(R.id.mSpiralCustomView).setUrlSpiral(
                ConstantMagic.BASE_URL_SPIRAL,
                ConstantMagic.URL_SPIRAL_ONLINE, bitmapCut, bitmapOrigin!!
            )
            findViewById<SpiralCustomView>(R.id.mSpiralCustomView).setWidthHeight(
                bitmapCut,
                bitmapOrigin!!, true
            )
        } else {
            findViewById<SpiralCustomView>(R.id.mSpiralCustomView).setBitmapCut(bitmapCut)
        }
    }


    private fun showDoubleEx() {
        showViewAnimation(findViewById<DoubleExposureView>(R.id.deDoubleExposureView))
        findViewById<DoubleExposureView>(R.id.deDoubleExposureView).createView(
            bitmapOrigin!!,
            ConstantMagic.BASE_URL_STICKER_DE,
            ConstantMagic.URL_STICKER_ONLINE_DE
        )
    }

    private fun showMirror() {
        showViewAnimation(findViewById<MirrorMagicView>(R.id.viewMirrorMagic))
        findViewById<MirrorMagicView>(R.id.viewMirrorMagic).setPathImage(bitmapOrigin!!)
    }

    // A cut-out without transparent areas goes to the focus view, otherwise to the spiral view.
    fun showSpiralFocus(bitmap: Bitmap, isFocus: Boolean) {
        if (isFocus) {
            showFocusSpiral(bitmap)
        } else {
            // The spiral view is sent back before the transparency check, so this happens on both
            // branches of the non-focus path.
            findViewById<SpiralCustomView>(R.id.mSpiralCustomView).backView()
            val findImage = FindImage()
            val isTransparentAreaInside =
                findImage.isBitmapTransparent(
                    bitmap,
                    2
                )
            if (!isTransparentAreaInside) {
                showFocusSpiral(bitmap)
            } else {
                // A cut-out with transparent areas is shown over the original photo, which must be
                // non-null here.
                showSpiral(bitmap, bitmapOrigin!!)
            }
        }
    }

    private fun showFocusSpiral(bitmap: Bitmap) {
        // Loading is hidden before the focus view is shown and given the original and the cut-out.
        hideLoading()
        findViewById<FocusBodyAndSkyView>(R.id.mFocusBeautyCustomView).visibility = View.VISIBLE
        findViewById<FocusBodyAndSkyView>(R.id.mFocusBeautyCustomView).setBitmapOrigin(
            bitmapOrigin!!,
            bitmap
        )
        findViewById<FocusBodyAndSkyView>(R.id.mFocusBeautyCustomView).key =
            "KEY_EDIT"
    }

    private fun showAdjust() {
        findViewById<AdjustCustomView>(R.id.mAdjustCustomView).visibility = View.VISIBLE


        findViewById<AdjustCustomView>(R.id.mAdjustCustomView).setBitmapOrigin(bitmapOrigin!!)
    }

    private fun showTone() {
        showViewAnimation(findViewById<ToneView>(R.id.toneView))
        findViewById<ToneView>(R.id.toneView).setBitmap(bitmapOrigin!!)
    }

    private var creativeFrameIndex = 0
    private var cateData = ""

    private fun showCreativeFrame() {
        Log.e("TAG", " creativeFrameIndex = " + creativeFrameIndex)
        Log.e("TAG", " cateData = " + cateData)
        showViewAnimation(findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView))
        if (bitmapOrigin != null) {
            findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView).setBitmapOrigin(
                bitmapOrigin!!
            )
        }
        findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView).setData(
            creativeFrameIndex,
            cateData
        )
        // Only cateData is cleared after use, so a later call without new data passes an empty
        // string while creativeFrameIndex keeps its last value.
        cateData = ""
    }

    private fun showFocusMagicView() {
        showViewAnimation(findViewById<FocusView>(R.id.foFocusView))
        findViewById<FocusView>(R.id.foFocusView).setUrl(
            ConstantMagic.BASE_URL_SHAPE,
            ConstantMagic.URL_SHAPE_ONLINE
        )
        // The shape URLs are set even when there is no bitmap, but the view is only built when one
        // exists.
        bitmapOrigin?.let { findViewById<FocusView>(R.id.foFocusView).createView(it) }
    }

    private fun showBackgroundView() {
        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))
        // The tab is chosen by enum ordinal, so reordering BGChangeTypeCate changes which tab
        // opens here and in the other BG methods.
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_BACKGROUND.ordinal)
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    private fun showBackgroundBlur() {

        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_BLUR.ordinal)
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    private fun gotoItemForChangeBG(index: Int, nameCate: String) {
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_BACKGROUND.ordinal)
        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))

        // The data callback is held statically on BGChangeMagicView, so each goto method replaces
        // the one a previous call registered. Clearing it with null first drops the earlier
        // listener before the new one is attached.
        BGChangeMagicView.setDataCallback(null)
        BGChangeMagicView.setDataCallback(object :
            IBgChangeDataCallback {
            // Opens the category named by nameCate once the background tab becomes active.
            override fun onBgChangeActive() {
                findViewById<BGChangeMagicView>(R.id.viewBgChange).setSelectCate(
                    nameCate,
                    BGChangeTypeCate.TYPE_BACKGROUND.ordinal
                )
            }
        })
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    private fun gotoItemForSingleColor(index: Int) {
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_COLOR.ordinal)
        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))

        BGChangeMagicView.setDataCallback(null)
        BGChangeMagicView.setDataCallback(object :
            IBgChangeDataCallback {
            override fun onColorActive() {
                // Unlike the other lookups, a missing view skips this call instead of throwing.
                findViewById<BGChangeMagicView>(R.id.viewBgChange)?.gotoDetailScreenWithIndex(
                    index,
                    "SINGLE_COLOR"
                )
            }
        })
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    private fun gotoItemForEmoji(index: Int) {
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_EMOJI.ordinal)
        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))

        BGChangeMagicView.setDataCallback(null)
        BGChangeMagicView.setDataCallback(object :
            IBgChangeDataCallback {
            override fun onEmojiActive() {
                findViewById<BGChangeMagicView>(R.id.viewBgChange)?.gotoDetailScreenWithIndex(
                    index,
                    BGChangeTypeCate.TYPE_EMOJI.toString()
                )
            }
        })
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    private fun gotoItemForGradientColor(index: Int) {
        // Single and gradient colour share the TYPE_COLOR tab and differ only in the detail tag
        // passed from the callback.
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_COLOR.ordinal)
        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))
        BGChangeMagicView.setDataCallback(null)
        BGChangeMagicView.setDataCallback(object :
            IBgChangeDataCallback {
            override fun onColorActive() {
                findViewById<BGChangeMagicView>(R.id.viewBgChange)?.gotoDetailScreenWithIndex(
                    index,
                    "GRADIENT_COLOR"
                )
            }
        })
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    private fun showBackgroundEffect() {
        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_EFFECT.ordinal)
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    private fun showSketchMagic() {
        showViewAnimation(findViewById<SketchView>(R.id.sketchViewMagic))
        findViewById<SketchView>(R.id.sketchViewMagic).setBitmap(bitmapOrigin!!)
    }
}
