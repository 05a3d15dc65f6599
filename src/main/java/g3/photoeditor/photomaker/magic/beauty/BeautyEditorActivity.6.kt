package g3.photoeditor.photomaker.magic.beauty

import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.example.libhaircolor.view.HairColorMagicView
import com.xinlan.imageeditlibrary.editimage.view.SkinView
import g3.module.brush.ui.view.BrushViewMagic
import g3.module.cartoonmodule.StyleTransferMagicView
import g3.module.colorsplash.ui.ColorSplashView
import g3.module.cropmagic.ui.view.CropMagicView
import g3.module.dialogmagic.unlock.DiaLogUnlockAds
import g3.module.dripphoto.ui.DripMagicView
import g3.module.effect.view.EffectViewMagic
import g3.module.g3libfilter.ui.view.FilterBeautyView
import g3.module.libdispersioneffect.apputils.DispersionAppUtils
import g3.module.libdispersioneffect.ui.customview.DispersionCustomView
import g3.module.libframemagic.ui.customview.FrameCustomView
import g3.module.libpotrait.ui.view.PortraitMagicView
import g3.module.libstickermagic.appinterface.OnListenerOnlySticker
import g3.module.libstickermagic.apputils.StickerAppUtils
import g3.module.libstickermagic.ui.OnlyStickerMagicView
import g3.module.libstickermagic.ui.OnlyTextMagicView
import g3.module.pipframemagic.view.PipMagicView
import g3.module.slimmagic.SlimMagicView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.cartoonmagic.CartoonViewMagic
import g3.photoeditor.photomaker.magic.utils.BitmapUtils
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import g3.photoeditor.photomaker.magic.utils.DrawImageView

// Excerpt: this file holds one part of the BeautyEditorActivity class. It covers
// showing and configuring the beauty tool views and wiring their listeners.
// Members used here but declared in other parts of the class:
//   private fun updateThumbBeauty(z: Boolean)
//   private fun showLoading()
//   private fun hideDelayLoading()
//   private fun hideAllView(isBackTask: (Boolean) -> Unit)
//   fun getDiaLogUnlockAds(): DiaLogUnlockAds?
//   private fun pickImages()
//   private fun showViewAnimation(view: View)
class BeautyEditorActivity : AppCompatActivity(), DrawImageView.ScaleImageListener {
    private var displayMetrics: DisplayMetrics? = null
    private var creativeFrameIndex = 0
    var bitmapOrigin: Bitmap? = null
    private var diaLogUnlockAds: DiaLogUnlockAds? = null
    private var cateData = ""
    private var actionPickImage = ""
    private var sizeAds = 50

    /**
     * Requires bitmapOrigin and displayMetrics to be set; both are force-unwrapped.
     */
    private fun showFrame() {
        showViewAnimation(findViewById<FrameCustomView>(R.id.mFrameCustomView))
        findViewById<FrameCustomView>(R.id.mFrameCustomView).setUrlFrame(ConstantMagic.BASE_URL_FRAME, ConstantMagic.URL_FRAME_ONLINE)
        // The frame area gets the full screen width and the screen height minus 200dp. If 200dp
        // converts to 600px on a 2000px-tall screen, the height passed is 1400.
        findViewById<FrameCustomView>(R.id.mFrameCustomView).setBitmapOrigin(bitmapOrigin!!, displayMetrics!!.widthPixels, (displayMetrics!!.heightPixels - DispersionAppUtils().dpToPx(200F, this@BeautyEditorActivity)).toInt())
    }

    private fun showDrip() {
        showViewAnimation(findViewById<DripMagicView>(R.id.dripMagicView))
        findViewById<DripMagicView>(R.id.dripMagicView).setBitmap(bitmapOrigin!!)
    }

    private fun showSlimMagic() {
        showViewAnimation(findViewById<SlimMagicView>(R.id.slimMagicView))
        findViewById<SlimMagicView>(R.id.slimMagicView).setBitmap(bitmapOrigin!!)
    }

    private fun showDispersion() {
        showViewAnimation(findViewById<DispersionCustomView>(R.id.mDispersionCustomView))
        findViewById<DispersionCustomView>(R.id.mDispersionCustomView).initViewDispersion(bitmapOrigin!!, ConstantMagic.BASE_URL_DISPERSIOM, ConstantMagic.URL_DISPERSION_ONLINE)
    }

    /**
     * Commits an edited bitmap from any tool. The new bitmap replaces bitmapOrigin before the
     * thumbnail refresh so the thumbnail shows it. Tool views are hidden before the delayed
     * loading hide.
     */
    private fun updateBeauty(bitmap: Bitmap) {
        showLoading()
        bitmapOrigin = bitmap
        updateThumbBeauty(true)
        hideAllView { }
        hideDelayLoading()
        // Asks the logo mask to lay itself out again after the image has changed.
        findViewById<ImageView>(R.id.imgMaskLogo).requestLayout()
    }

    private fun showCropView() {
        showViewAnimation(findViewById<CropMagicView>(R.id.viewCropImage))
        findViewById<CropMagicView>(R.id.viewCropImage).setPathImage(bitmapOrigin!!)
    }

    private fun showBrush() {
        showViewAnimation(findViewById<BrushViewMagic>(R.id.brushViewMagic))
        findViewById<BrushViewMagic>(R.id.brushViewMagic).createBrush(bitmapOrigin!!)
    }

    private fun showPortrait() {
        showViewAnimation(findViewById<PortraitMagicView>(R.id.portraitMagicView))
        findViewById<PortraitMagicView>(R.id.portraitMagicView).setBitmapOrigin(bitmapOrigin!!)
    }

    private fun showHairColor() {
        showViewAnimation(findViewById<HairColorMagicView>(R.id.hairColorView))
        findViewById<HairColorMagicView>(R.id.hairColorView).setPath(bitmapOrigin!!)
    }

    /**
     * Unlike the other tools, this layout is made visible directly, without showViewAnimation().
     */
    private fun showTextSticker() {
        findViewById<RelativeLayout>(R.id.onlyTextMagicViewLayout).visibility = View.VISIBLE
        var url_quote_online: String
        var base_url: String
        // Quote sources depend on locale: VN URLs when StickerAppUtils reports a Vietnamese
        // locale, EN URLs otherwise.
        if (StickerAppUtils().isLocaleVn()) {
            base_url = ConstantMagic.VN_BASE_URL
            url_quote_online = ConstantMagic.VN_URL_QUOTE_ONLINE
        } else {
            base_url = ConstantMagic.EN_BASE_URL
            url_quote_online = ConstantMagic.EN_URL_QUOTE_ONLINE
        }
        findViewById<OnlyTextMagicView>(R.id.onlyTextMagicViewRoot).setUrl(
            base_url,
            url_quote_online,
            ConstantMagic.BASE_URL_FONT,
            ConstantMagic.URL_FONT_ONLINE,
            ConstantMagic.BASE_URL_FONT_ZIP,
            ConstantMagic.URL_FONT_ONLINE_ZIP)
        findViewById<OnlyTextMagicView>(R.id.onlyTextMagicViewRoot).visibleTextBottomLayout(true)
        findViewById<OnlyTextMagicView>(R.id.onlyTextMagicViewRoot).createView()
        // sizeAds is shared with showSticker(); only the last float differs (265f here, 230f
        // there).
        findViewById<OnlyTextMagicView>(R.id.onlyTextMagicViewRoot).setBitmapOrigin(bitmapOrigin!!, false, sizeAds, 265f)
    }

    private fun showSticker() {
        showViewAnimation(findViewById<RelativeLayout>(R.id.onlyStickerMagicViewLayout))
        findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).setUrl(
            ConstantMagic.BASE_URL_STICKER_TEXT,
            ConstantMagic.URL_STICKER_ONLINE_TEXT)
        findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).visibleStickerBottomLayout(true)
        findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).createView()
        findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).setBitmapOrigin(bitmapOrigin!!, false, sizeAds, 230f)
    }

    internal fun showStyleTransfer(bitmap: Bitmap) {
        showViewAnimation(findViewById<StyleTransferMagicView>(R.id.viewStyleTransferMagic))
        findViewById<StyleTransferMagicView>(R.id.viewStyleTransferMagic).setBitmap(bitmap)
    }

    internal fun showCartoonView(bitmap: Bitmap) {
        showViewAnimation(findViewById<CartoonViewMagic>(R.id.cartoonViewMagic))
        findViewById<CartoonViewMagic>(R.id.cartoonViewMagic).setBitmap(bitmap)
    }

    /**
     * cateData and creativeFrameIndex are one-shot inputs. They are handed over first, then reset
     * so the next open starts from defaults.
     */
    private fun showPip() {
        showViewAnimation(findViewById<PipMagicView>(R.id.pipMagicView))
        findViewById<PipMagicView>(R.id.pipMagicView).setDataStart(creativeFrameIndex, cateData)
        findViewById<PipMagicView>(R.id.pipMagicView).setBitmap(bitmapOrigin!!)
        cateData = ""
        creativeFrameIndex = 0
    }

    /**
     * Passes bitmapOrigin without unwrapping, unlike the other tools.
     */
    private fun showSkinView() {
        showViewAnimation(findViewById<SkinView>(R.id.spinKitView))
        findViewById<SkinView>(R.id.spinKitView).setBitmap(bitmapOrigin)
    }

    /**
     * If bitmapOrigin is null it stays null, but the thumbnail is still refreshed.
     */
    private fun showFlipV() {
        bitmapOrigin = bitmapOrigin?.let {
            BitmapUtils.createFlippedBitmap(it, false, true)
        }
        updateThumbBeauty(true)
    }

    private fun showFilipH() {
        bitmapOrigin = bitmapOrigin?.let {
            BitmapUtils.createFlippedBitmap(it, true, false)
        }
        updateThumbBeauty(true)
    }

    /**
     * The angle is fixed, so each call turns the image by another 90 degrees.
     */
    private fun showRotateBitmap() {
        bitmapOrigin = bitmapOrigin?.let {
            BitmapUtils.rotate(it, 90.0f)
        }
        updateThumbBeauty(true)
    }

    /**
     * If bitmapOrigin is null the filter view gets no bitmap, but cateData is still cleared.
     */
    private fun showBeautyFilter() {
        showViewAnimation(findViewById<FilterBeautyView>(R.id.filterBeautyView))
        bitmapOrigin?.let {
            findViewById<FilterBeautyView>(R.id.filterBeautyView).setBitmapOrigin(it, cateData, creativeFrameIndex, ConstantMagic.URL_BEAUTY_FILTER, ConstantMagic.URL_PRAME_FILTER)
        }
        // Only cateData is reset here; creativeFrameIndex keeps its value.
        cateData = ""
    }

    private fun listenerEffect() {
        findViewById<EffectViewMagic>(R.id.effectViewMagic).callbackEffect(object : EffectViewMagic.EffectClickListener {
            override fun onClickSave(bitmap: Bitmap) {
                this@BeautyEditorActivity.updateBeauty(bitmap)
            }

            override fun onClose() {
                this@BeautyEditorActivity.hideAllView { }
            }

            // The unlock dialog is titled with this tool's name. This happens only when
            // getDiaLogUnlockAds() returns a dialog.
            override fun onShowVip() {
                this@BeautyEditorActivity.getDiaLogUnlockAds()?.creative(resources.getString(
                    R.string.text_tool_effect
                ))!!.show()
            }
        })
    }

    /**
     * Wires the sticker tool. Apply commits through updateBeauty(); close discards by hiding all
     * tool views.
     */
    private fun listenerOnlySticker() {
        findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).mOnListenerOnlySticker = object : OnListenerOnlySticker {
            override fun onPickImage() {
                // Records which tool asked for a picture before pickImages() starts, so the choice
                // can be tagged with this tool.
                actionPickImage = "TYPE_BEAUTY_STICKER"
                this@BeautyEditorActivity.pickImages()
            }

            override fun onShowDialogLock() {
                this@BeautyEditorActivity.getDiaLogUnlockAds()?.creative(resources.getString(
                    R.string.text_tool_sticker
                ))!!.show()
            }

            override fun onClickApply(bitmap: Bitmap?) {
                // The sticker view must pass a non-null bitmap on apply; it is force-unwrapped.
                updateBeauty(bitmap!!)
            }

            override fun onClickClose(bitmap: Bitmap?) {
                hideAllView { }
            }
        }
    }

    private fun listenerOnlyTextSticker() {
        findViewById<OnlyTextMagicView>(R.id.onlyTextMagicViewRoot).mOnListenerOnlySticker = object : OnListenerOnlySticker {
            // The text tool does not pick images, so this callback does nothing.
            override fun onPickImage() {}

            override fun onShowDialogLock() {
                this@BeautyEditorActivity.getDiaLogUnlockAds()?.creative(resources.getString(
                    R.string.text_tool_text
                ))!!.show()
            }

            override fun onClickApply(bitmap: Bitmap?) {
                updateBeauty(bitmap!!)
            }

            override fun onClickClose(bitmap: Bitmap?) {
                hideAllView { }
            }
        }
    }

    /**
     * Apply commits the filtered bitmap through updateBeauty(); close discards it.
     */
    private fun listenerBeautyFilter() {
        findViewById<FilterBeautyView>(R.id.filterBeautyView).setFilterBeautyListen(object : FilterBeautyView.FilterBeautyListener {
            override fun onCloseFilter() {
                this@BeautyEditorActivity.hideAllView { }
            }

            override fun onApplyFilter(bitmap: Bitmap) {
                this@BeautyEditorActivity.updateBeauty(bitmap)
            }

            override fun showDialogLock() {
                this@BeautyEditorActivity.getDiaLogUnlockAds()?.creative(resources.getString(
                    R.string.txt_Filter_photo
                ))!!.show()
            }
        })
    }

    /**
     * The tone-named callbacks carry the slim tool's result.
     */
    private fun listenerSlim() {
        findViewById<SlimMagicView>(R.id.slimMagicView).setSlimListener(object : SlimMagicView.SlimListener {
            override fun onCloseTone() {
                this@BeautyEditorActivity.hideAllView { }
            }

            override fun onApplyTone(bitmap: Bitmap) {
                this@BeautyEditorActivity.updateBeauty(bitmap)
            }
        })
    }

    private fun listenerColorSplash() {
        findViewById<ColorSplashView>(R.id.colorSplashView).setColorSplashListener(object : ColorSplashView.ColorSplashListener {
            override fun onClose() {
                this@BeautyEditorActivity.hideAllView { }
            }

            override fun onApply(bitmap: Bitmap) {
                this@BeautyEditorActivity.updateBeauty(bitmap)
            }
        })
    }
}
