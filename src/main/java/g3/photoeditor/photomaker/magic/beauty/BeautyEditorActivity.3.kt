package g3.photoeditor.photomaker.magic.beauty

import android.graphics.Bitmap
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.libhaircolor.view.HairColorMagicView
import com.xinlan.imageeditlibrary.editimage.view.SkinView
import g3.module.backgroundchanger.reskin.BGChangeMagicView
import g3.module.bodytunermagic.BodyTunerView
import g3.module.brush.ui.view.BrushViewMagic
import g3.module.cameraglitch.ui.activity.ImageGlitchView
import g3.module.cartoonmodule.StyleTransferMagicView
import g3.module.colorsplash.ui.ColorSplashView
import g3.module.creativeframemagic.ui.view.CreativeFrameMagicView
import g3.module.cropmagic.ui.view.CropMagicCartoonView
import g3.module.cropmagic.ui.view.CropMagicView
import g3.module.dripphoto.ui.DripMagicView
import g3.module.effect.view.EffectViewMagic
import g3.module.facedetectionsdk.activity.EyeResizeView
import g3.module.facedetectionsdk.activity.HeadResizeView
import g3.module.faceswap.FaceSwapView
import g3.module.filtermodule.ui.customview.AdjustCustomView
import g3.module.g3libfilter.ui.view.FilterBeautyView
import g3.module.libdispersioneffect.ui.customview.DispersionCustomView
import g3.module.libframemagic.ui.customview.FrameCustomView
import g3.module.libpotrait.ui.view.PortraitMagicView
import g3.module.libspiralmagic.ui.customview.FocusBodyAndSkyView
import g3.module.libspiralmagic.ui.customview.SpiralCustomView
import g3.module.libstickermagic.ui.OnlyStickerMagicView
import g3.module.libstickermagic.ui.OnlyTextMagicView
import g3.module.mirror.ui.MirrorMagicView
import g3.module.pipframemagic.view.PipMagicView
import g3.module.sketch.SketchView
import g3.module.slimmagic.SlimMagicView
import g3.module.tonemagic.view.ToneView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.cartoonmagic.CartoonViewMagic
import g3.photoeditor.photomaker.inpainting.view.RemoveObjectView
import g3.photoeditor.photomaker.libautomaker.activity.AutoMakerView
import g3.photoeditor.photomaker.magic.adapter.ItemMagicAdapter
import g3.photoeditor.photomaker.magic.data.config.ConfigBeauty
import g3.photoeditor.photomaker.magic.data.entities.DataBeauty
import g3.photoeditor.photomaker.magic.data.entities.ItemKey
import g3.photoeditor.photomaker.magic.utils.DrawImageView
import g3.photoeditor.photomaker.module.doubleexposure.view.DoubleExposureView
import g3.photoeditor.photomaker.module.focus.view.FocusView
import g3.photoeditor.photomaker.sky.module.ui.customview.MagicSkyView

class BeautyEditorActivity : AppCompatActivity(),
    DrawImageView.ScaleImageListener {

    var bitmapOrigin: Bitmap? = null
    private var itemMagicAdapter: ItemMagicAdapter? = null
    private var configBeauty: ConfigBeauty = ConfigBeauty()
    private var listItemBeauty: ArrayList<DataBeauty> = arrayListOf()

    // nếu không có gì xử lý thì gọi isBackTask false
    // nếu có pending isBackTask true
    private fun hideAllView(isBackTask: (Boolean) -> Unit) {
        // The filter view's own back step runs first. The view is hidden and true is reported only
        // from inside the lambda passed to backFilter, so this method returns before the callback
        // may have fired.
        if (findViewById<FilterBeautyView>(R.id.filterBeautyView).visibility == View.VISIBLE) {
            findViewById<FilterBeautyView>(R.id.filterBeautyView).backFilter {
                findViewById<FilterBeautyView>(R.id.filterBeautyView).visibility = View.GONE
                isBackTask.invoke(true)
            }
            return
        }
        if (findViewById<BodyTunerView>(R.id.bodyTunerView).visibility == View.VISIBLE) {
            findViewById<BodyTunerView>(R.id.bodyTunerView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<EyeResizeView>(R.id.bodyEyeResizeView).visibility == View.VISIBLE) {
            findViewById<EyeResizeView>(R.id.bodyEyeResizeView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<FocusView>(R.id.foFocusView).visibility == View.VISIBLE) {
            findViewById<FocusView>(R.id.foFocusView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<CartoonViewMagic>(R.id.cartoonViewMagic).visibility == View.VISIBLE) {
            findViewById<CartoonViewMagic>(R.id.cartoonViewMagic).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<SkinView>(R.id.spinKitView).visibility == View.VISIBLE) {
            findViewById<SkinView>(R.id.spinKitView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<HairColorMagicView>(R.id.hairColorView).visibility == View.VISIBLE) {
            findViewById<HairColorMagicView>(R.id.hairColorView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<BrushViewMagic>(R.id.brushViewMagic).visibility == View.VISIBLE) {
            findViewById<BrushViewMagic>(R.id.brushViewMagic).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<PortraitMagicView>(R.id.portraitMagicView).visibility == View.VISIBLE) {
            findViewById<PortraitMagicView>(R.id.portraitMagicView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<DispersionCustomView>(R.id.mDispersionCustomView).visibility == View.VISIBLE) {
            findViewById<DispersionCustomView>(R.id.mDispersionCustomView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<DripMagicView>(R.id.dripMagicView).visibility == View.VISIBLE) {
            findViewById<DripMagicView>(R.id.dripMagicView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<CropMagicView>(R.id.viewCropImage).visibility == View.VISIBLE) {
            findViewById<CropMagicView>(R.id.viewCropImage).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<FrameCustomView>(R.id.mFrameCustomView).visibility == View.VISIBLE) {
            findViewById<FrameCustomView>(R.id.mFrameCustomView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        // With no bitmapOrigin the activity finishes instead of going back to the editor. In that
        // case isBackTask is never invoked, and a caller waiting on the callback gets no answer.
        if (findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView).visibility == View.VISIBLE) {
            findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView).backMagic {
                // bitmapOrigin is read inside the backMagic lambda, so its value at that moment
                // decides the outcome, not its value when hideAllView was called.
                if (bitmapOrigin == null) {
                    finish()
                } else {
                    findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView).visibility = View.GONE
                    isBackTask.invoke(true)
                }
            }
            return
        }

        if (findViewById<DispersionCustomView>(R.id.mDispersionCustomView).visibility == View.VISIBLE) {
            findViewById<DispersionCustomView>(R.id.mDispersionCustomView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<AdjustCustomView>(R.id.mAdjustCustomView).visibility == View.VISIBLE) {
            findViewById<AdjustCustomView>(R.id.mAdjustCustomView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<FrameCustomView>(R.id.mFrameCustomView).visibility == View.VISIBLE) {
            findViewById<FrameCustomView>(R.id.mFrameCustomView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<SpiralCustomView>(R.id.mSpiralCustomView).visibility == View.VISIBLE) {
            findViewById<SpiralCustomView>(R.id.mSpiralCustomView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<FocusBodyAndSkyView>(R.id.mFocusBeautyCustomView).visibility == View.VISIBLE) {
            findViewById<FocusBodyAndSkyView>(R.id.mFocusBeautyCustomView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<MirrorMagicView>(R.id.viewMirrorMagic).visibility == View.VISIBLE) {
            findViewById<MirrorMagicView>(R.id.viewMirrorMagic).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<BGChangeMagicView>(R.id.viewBgChange).visibility == View.VISIBLE) {
            findViewById<BGChangeMagicView>(R.id.viewBgChange).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<DoubleExposureView>(R.id.deDoubleExposureView).visibility == View.VISIBLE) {
            // Like the filter branch, hiding and reporting true wait for the backDoubleEx lambda.
            findViewById<DoubleExposureView>(R.id.deDoubleExposureView).backDoubleEx {
                findViewById<DoubleExposureView>(R.id.deDoubleExposureView).visibility = View.GONE
                isBackTask.invoke(true)
            }
            return
        }

        if (findViewById<EffectViewMagic>(R.id.effectViewMagic).visibility == View.VISIBLE) {
            findViewById<EffectViewMagic>(R.id.effectViewMagic).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<ToneView>(R.id.toneView).visibility == View.VISIBLE) {
            findViewById<ToneView>(R.id.toneView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<ImageGlitchView>(R.id.glitchViewMagic).visibility == View.VISIBLE) {
            findViewById<ImageGlitchView>(R.id.glitchViewMagic).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<SketchView>(R.id.sketchViewMagic).visibility == View.VISIBLE) {
            findViewById<SketchView>(R.id.sketchViewMagic).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<StyleTransferMagicView>(R.id.viewStyleTransferMagic).visibility == View.VISIBLE) {
            // Hiding and reporting true wait for the backStyle lambda.
            findViewById<StyleTransferMagicView>(R.id.viewStyleTransferMagic).backStyle {
                findViewById<StyleTransferMagicView>(R.id.viewStyleTransferMagic).visibility = View.GONE
                isBackTask.invoke(true)
            }
            return
        }

        if (findViewById<CropMagicCartoonView>(R.id.cropCartoonView).visibility == View.VISIBLE) {
            findViewById<CropMagicCartoonView>(R.id.cropCartoonView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<PipMagicView>(R.id.pipMagicView).visibility == View.VISIBLE) {
            findViewById<PipMagicView>(R.id.pipMagicView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        // When checkViewVisible() is true the sky view stays visible and isBackTask is not invoked
        // at all, neither true nor false. The back press is left to that view.
        if (findViewById<MagicSkyView>(R.id.mSkyCustomView).visibility == View.VISIBLE) {
            if (findViewById<MagicSkyView>(R.id.mSkyCustomView).checkViewVisible()) {
                return
            } else {
                findViewById<MagicSkyView>(R.id.mSkyCustomView).visibility = View.GONE
                isBackTask.invoke(true)
            }
            return
        }

        if (findViewById<SlimMagicView>(R.id.slimMagicView).visibility == View.VISIBLE) {
            findViewById<SlimMagicView>(R.id.slimMagicView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        // Visibility is checked on the wrapping RelativeLayout, but the decision comes from the
        // inner OnlyStickerMagicView. When checkBehavior() is true nothing is hidden and the
        // callback is not invoked.
        if (findViewById<RelativeLayout>(R.id.onlyStickerMagicViewLayout).visibility == View.VISIBLE) {
            if (findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).checkBehavior()) {
                return
            } else {
                findViewById<RelativeLayout>(R.id.onlyStickerMagicViewLayout).visibility = View.GONE
                isBackTask.invoke(true)

            }

            return
        }

        // Same pattern as the sticker layout. The container's visibility is tested, the inner
        // OnlyTextMagicView decides through checkVisible(), and a true result leaves the callback
        // uninvoked.
        if (findViewById<RelativeLayout>(R.id.onlyTextMagicViewLayout).visibility == View.VISIBLE) {
            if (findViewById<OnlyTextMagicView>(R.id.onlyTextMagicViewRoot).checkVisible()) {
                return
            } else {
                findViewById<RelativeLayout>(R.id.onlyTextMagicViewLayout).visibility = View.GONE
                isBackTask.invoke(true)
            }
            return
        }

        if (findViewById<ColorSplashView>(R.id.colorSplashView).visibility == View.VISIBLE) {
            findViewById<ColorSplashView>(R.id.colorSplashView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<HeadResizeView>(R.id.creativeHeadView).visibility == View.VISIBLE) {
            findViewById<HeadResizeView>(R.id.creativeHeadView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<AutoMakerView>(R.id.creativeAutoView).visibility == View.VISIBLE) {
            findViewById<AutoMakerView>(R.id.creativeAutoView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }
        if (findViewById<FaceSwapView>(R.id.faceSwapView).visibility == View.VISIBLE) {
            findViewById<FaceSwapView>(R.id.faceSwapView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        if (findViewById<RemoveObjectView>(R.id.removeObjectView).visibility == View.VISIBLE) {
            findViewById<RemoveObjectView>(R.id.removeObjectView).visibility = View.GONE
            isBackTask.invoke(true)
            return
        }

        // Reached only when every view checked above is not VISIBLE. This is the one path that
        // reports false.
        isBackTask.invoke(false)
    }

    /**
     * Fills the beauty tab list and binds it to the horizontal item strip. Each tap goes to
     * listenerItem, and the adapter's position argument is ignored.
     */
    private fun initItemAdapter() {
        // Cleared first so that calling this again replaces the items instead of appending
        // duplicates. listItemBeauty is the same list instance handed to the adapter.
        listItemBeauty.clear()
        listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_BEAUTY))
        // The adapter is rebuilt on every call, so an earlier adapter is dropped along with its
        // state.
        itemMagicAdapter = ItemMagicAdapter(listItemBeauty) { item, _ ->
            listenerItem(item)
        }
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rcViewItem).layoutManager = manager
        findViewById<RecyclerView>(R.id.rcViewItem).adapter = itemMagicAdapter
        // Called after the adapter is attached. It is a no-op only if itemMagicAdapter were null,
        // which cannot happen right after the assignment above.
        itemMagicAdapter?.setColorText("#30081F", ItemKey.TAB_BEAUTY)
    }

}
