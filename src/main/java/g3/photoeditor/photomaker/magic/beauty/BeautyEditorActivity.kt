/*
 * Runs a photo editing screen that keeps one current bitmap, bitmapOrigin, together with an undo
 * history of bitmaps. It hands that bitmap to whichever tool panel the user opens, either from the
 * tabbed item list or from the category passed in the starting intent. Each panel reports back
 * through a listener registered in onCreateView: apply callbacks go through updateBeauty, which
 * swaps the current bitmap, pushes it onto the history after an optional interstitial and closes
 * the panel, while close callbacks go through hideAllView. Back presses close one open panel at a
 * time and show an exit dialog only when no panel was open. Saving draws the current bitmap, plus
 * a watermark for non-VIP users, into a new JPEG and then opens the save result screen.
 */
package g3.photoeditor.photomaker.magic.beauty

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import g3.module.backgroundchanger.reskin.BGChangeMagicView
import g3.module.dialogmagic.unlock.DiaLogUnlockAds
import g3.module.g3libfilter.ui.customview.BitmapUtils
import g3.module.g3libfilter.utils.UtilsCateFilterNew
import g3.module.libdispersioneffect.ui.customview.DispersionCustomView
import g3.moduleadsmanager.AdsManager
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.photoeditor.photomaker.AppConst
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.activity.SaveBeautyActivity
import g3.photoeditor.photomaker.magic.adapter.ItemMagicAdapter
import g3.photoeditor.photomaker.magic.data.config.ConfigBeauty
import g3.photoeditor.photomaker.magic.data.entities.DataBeauty
import g3.photoeditor.photomaker.magic.utils.DrawImageView
import g3.photoeditor.photomaker.magic.vip.InApp
import g3.photoeditor.photomaker.magic.vip.VipUtils
import g3.photoeditor.photomaker.utils.photoeditor.FileUtilsEditor
import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.OnCustomTouchListener
import lib.mylibutils.UtilLibAnimKotlin
import nv.module.changebackgroundsdk.activity.imageseg.CutBodySDK
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.libhaircolor.view.HairColorMagicView
import com.xinlan.imageeditlibrary.editimage.view.SkinView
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
import g3.photoeditor.photomaker.cartoonmagic.CartoonViewMagic
import g3.photoeditor.photomaker.inpainting.view.RemoveObjectView
import g3.photoeditor.photomaker.libautomaker.activity.AutoMakerView
import g3.photoeditor.photomaker.magic.data.entities.ItemKey
import g3.photoeditor.photomaker.module.doubleexposure.view.DoubleExposureView
import g3.photoeditor.photomaker.module.focus.view.FocusView
import g3.photoeditor.photomaker.sky.module.ui.customview.MagicSkyView
import g3.module.faceswap.utils.FaceSwapUtils
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import android.util.Log
import g3.module.backgroundchanger.enumcate.BGChangeTypeCate
import g3.module.backgroundchanger.reskin.datacallback.IBgChangeDataCallback
import g3.module.dialogmagic.FindImage
import g3.module.libdispersioneffect.apputils.DispersionAppUtils
import g3.module.libstickermagic.appinterface.OnListenerOnlySticker
import g3.module.libstickermagic.apputils.StickerAppUtils
import g3.module.backgroundchanger.reskin.callback.IBgChangeCallback
import g3.module.bodytunermagic.BodyTunerListener
import g3.module.facedetectionsdk.appinterface.EyeResizeListener
import g3.module.facedetectionsdk.appinterface.HeadResizeListener
import g3.module.filtermodule.appinterface.OnListenerAdjustView
import g3.module.libframemagic.appinterface.OnListenerFrameView
import g3.module.libspiralmagic.appinterface.OnListenerApplySpiralFocus
import g3.module.libspiralmagic.appinterface.OnListenerSpiral
import g3.photoeditor.photomaker.libautomaker.appinterface.AutoMakerListener
import g3.photoeditor.photomaker.module.focus.appinterface.OnFocusViewListener
import g3.module.cartoonmodule.IStyleTransferCallback
import g3.module.cropmagic.ui.listener.ICropCartoonListener
import g3.module.cropmagic.ui.listener.ICropListener
import g3.module.libdispersioneffect.ui.customview.OnListenerApplyDispersion
import g3.module.mirror.callback.IMirrorListener
import g3.photoeditor.photomaker.cartoonmagic.callback.ICartoonListener
import g3.photoeditor.photomaker.sky.module.appinterface.MGSOnListenerActionMagicSky
import android.app.Activity
import com.github.florent37.viewanimator.ViewAnimator
import g3.module.dialogmagic.DiaLogBackApp
import g3.photoeditor.photomaker.magic.activity.DirectPickImageActivity
import java.util.Objects

// Beauty editor screen: loads the source bitmap, keeps the undo and redo history,
// shows the thumbnail, updates the toolbar and compare icons and the loading overlay.
// Wires the beauty tool views in the editor to their listeners, and routes
// each result back into the editor's bitmap update or view-hiding logic.
class BeautyEditorActivity : AppCompatActivity(), DrawImageView.ScaleImageListener {
    private lateinit var displayMetrics: DisplayMetrics
    /**
     * Pixel size of rlViewBeauty. Both values stay 0 until the first layout pass, when the
     * one-shot listener in getSizeViewDraw fills them and forwards them to the thumbnail view.
     */
    private var heightBeauty = 0
    private var widthBeauty = 0
    private var diaLogUnlockAds: DiaLogUnlockAds? = null
    /**
     * Watermark source image, decoded once in onCreate. saveFileBeauty and maskLogoFromBitmap
     * scale it to a square whose side is 11.1% of the photo's shorter side.
     */
    var bitmapWater: Bitmap? = null

    /**
     * The bitmap currently shown and edited. Every tool panel is opened with it, and every apply
     * replaces it. It stays null when the activity starts without a path. Undo and redo point it
     * at an entry of lisBitmapMagic without copying.
     */
    var bitmapOrigin: Bitmap? = null
    private var itemMagicAdapter: ItemMagicAdapter? = null
    /**
     * Index in lisBitmapMagic of the entry that bitmapOrigin currently shows. setThumb moves it to
     * the last index, and undo and redo step it by one while keeping it within 0 to size - 1.
     */
    private var positionUndo = 0
    /**
     * Time in milliseconds of the last launch of the save screen. Because it starts at 0, the
     * first launch always passes the 1000 ms check in intentToSave.
     */
    private var timeStart: Long = 0
    private var vipUtils: VipUtils? = null
    /**
     * The call order matters. The item adapter must exist before the tab handlers from
     * setupSmoothBottomMenu can use itemMagicAdapter. loadAds sets sizeAds before any sticker or
     * text panel reads it. diaLogUnlockAds is only created by listenerDialogLock inside
     * onCreateView, so lock dialogs have no instance before that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_beauty_editor)
        displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Decoded once here and reused by every save and every rebuild of the mask logo.
        bitmapWater = BitmapFactory.decodeResource(
            this.resources, R.drawable.water_mark
        )
        initItemAdapter()
        loadAds()
        setupSmoothBottomMenu()
        getDataIntent()
        onCreateView()
        listener()
        initVip()
        // The thumbnail container has no size until layout, so the measurement is deferred to a
        // layout listener.
        getSizeViewDraw()
    }

    /**
     * Waits for the first layout pass of rlViewBeauty, then copies its width and height into the
     * fields and into DrawImageView.setSizeViews. The listener then removes itself, so later
     * layout passes do not resend the size; without the removal, the callback would run on every
     * layout change in the view tree.
     */
    private fun getSizeViewDraw() {
        val vto: ViewTreeObserver = findViewById<RelativeLayout>(R.id.rlViewBeauty).viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                widthBeauty = findViewById<RelativeLayout>(R.id.rlViewBeauty).width
                heightBeauty = findViewById<RelativeLayout>(R.id.rlViewBeauty).height
                findViewById<DrawImageView>(R.id.imgThumbBeauty).setSizeViews(
                    widthBeauty,
                    heightBeauty
                )
                findViewById<RelativeLayout>(R.id.rlViewBeauty).viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun initVip() {
        // checkShowAdsPayPremium is VipUtils's callback, so a change in purchase state refreshes
        // the watermark button, the ad row and the AdsManager premium flag.
        vipUtils = VipUtils(this) { checkShowAdsPayPremium() }
        vipUtils!!.creative(null)
    }

    /**
     * Brings the screen in line with InApp.isVip(). For VIP users it hides the watermark removal
     * button and the native ad row and marks AdsManager as premium. Otherwise it shows both again
     * and clears the flag. It also runs from onResume, so returning from the purchase screen
     * updates the layout.
     */
    private fun checkShowAdsPayPremium() {
        if (InApp.isVip()) {
            findViewById<RelativeLayout>(R.id.rlCloseWaterMark).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llAdsBeauty).visibility = View.GONE
            AdsManager.getInstance().isPremium = true
        } else {
            AdsManager.getInstance().isPremium = false
            if (findViewById<RelativeLayout>(R.id.rlCloseWaterMark).visibility == View.GONE) {
                findViewById<RelativeLayout>(R.id.rlCloseWaterMark).visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.llAdsBeauty).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llAdsBeauty).visibility = View.VISIBLE
        }
    }

    private fun listener() {
        // The thumbnail reports its fitted size through this activity's updateSize. The back arrow
        // reuses onBackPressed, so it closes open panels one at a time, just like the system back
        // key.
        findViewById<DrawImageView>(R.id.imgThumbBeauty).setCallback(this)
        findViewById<ImageView>(R.id.imgBackBeauty).setOnClickListener { onBackPressed() }
        findViewById<RelativeLayout>(R.id.rlCloseWaterMark).setOnClickListener {
            if (vipUtils != null) vipUtils!!.showVip()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a visible dispersion panel is paused; a hidden one is left untouched. onResume uses
        // the same rule.
        if (findViewById<DispersionCustomView>(R.id.mDispersionCustomView).visibility == View.VISIBLE) {
            findViewById<DispersionCustomView>(R.id.mDispersionCustomView).onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        checkShowAdsPayPremium()
        if (findViewById<DispersionCustomView>(R.id.mDispersionCustomView).visibility == View.VISIBLE) {
            findViewById<DispersionCustomView>(R.id.mDispersionCustomView).onResume()
        }
    }

    private fun checkCate() {
        // The background changer keeps its data callback in a class-level slot. Clearing it first
        // stops a callback left from an earlier entry into this screen from firing for the new
        // one.
        BGChangeMagicView.setDataCallback(null)
        // durationShowView is the slide-in time used by showViewAnimation. It is 1 ms when a
        // category came with the intent, so the first panel appears at once, and 500 ms otherwise.
        // The last action passed to configBeauty.onItemClick sets it back to 500.
        durationShowView = if (typeCate.isNotEmpty()) 1L else 500L

        // Maps the launch category to a panel. Emoji items are opened with creativeFrameIndex - 1,
        // while colors and gradients use the index as given. Because getDataIntent raises the
        // index to at least 1, an incoming index of 1 opens emoji 0. A string that matches no
        // branch opens no panel. For the spiral category, the body is first cut out of the current
        // bitmap by CutBodySDK, and the loading overlay stays up until the spiral or focus panel
        // calls hideLoading.
        when (typeCate) {
            "TYPE_BEAUTY_SKETCH" -> showSketchMagic()
            "TYPE_BEAUTY_SPIRAL" -> {
                showLoading()
                CutBodySDK(this) { bm: Bitmap -> showSpiralFocus(bm, false) }.onCreate(bitmapOrigin!!)
            }
            "TYPE_BEAUTY_CROP_IMAGE" -> showCropView()
            "TYPE_BEAUTY_LIST_BACKGROUND_COLOR" -> gotoItemForSingleColor(creativeFrameIndex)
            "TYPE_BEAUTY_LIST_BACKGROUND_EMOJI" -> gotoItemForEmoji(creativeFrameIndex - 1)
            "TYPE_BEAUTY_REMOVE_OBJECT" -> showRemoveObject()
            "TYPE_BEAUTY_CHANGE_BG" -> showBackgroundView()
            "TYPE_BEAUTY_LIST_BACKGROUND_GRADIENT" -> gotoItemForGradientColor(creativeFrameIndex)
            "TYPE_BEAUTY_PORTRAIT" -> showPortrait()
            "TYPE_BEAUTY_LIST_PIP", "TYPE_BEAUTY_PIP" -> showPip()
            "TYPE_BEAUTY_BRUSH" -> showBrush()
            "TYPE_BEAUTY_FRAME" -> showFrame()
            "TYPE_BEAUTY_LIST_BACKGROUND_EFFECT" -> showBackgroundEffect()
            "TYPE_BEAUTY_LIST_BACKGROUND_BLUR" -> showBackgroundBlur()
            "CATE_CREATIVE_FRAME" -> showCreativeFrame()
            "TYPE_BEAUTY_STICKER" -> showSticker()
            "TYPE_BEAUTY_DOUBLE_EXPOSURE" -> showDoubleEx()
            "TYPE_BEAUTY_FUNNY_FACE" -> showFaceFunny()
            "TYPE_BEAUTY_LIST_COLLAGE" -> gotoItemForChangeBG(creativeFrameIndex, cateData)
            "TYPE_BEAUTY_HEAD_SIZE" -> showHeadView()
            "TYPE_BEAUTY_DRIP" -> showDrip()
            "TYPE_BEAUTY_HAIR" -> showHairColor()
            "TYPE_BEAUTY_SLIM" -> showSlimMagic()
            "TYPE_BEAUTY_TEXT" -> showTextSticker()
            "TYPE_BEAUTY_SKY" -> showSky(bitmapOrigin!!)
            "TYPE_BEAUTY_LIST_FILTER", "TYPE_BEAUTY_FILTER" -> showBeautyFilter()
            "TYPE_BEAUTY_CHANGE_FACE" -> showChangeFace()
            "TYPE_BEAUTY_GLITCH" -> showGlitchMagic()
            "TYPE_BEAUTY_MIRROR" -> showMirror()
            "TYPE_BEAUTY_COLOR_SPLASH" -> showColorSplash()
        }
    }

    /**
     * Registers a listener on every tool panel and creates the unlock dialog. In most panels,
     * apply leads to updateBeauty and close leads to hideAllView. Adding a new panel therefore
     * needs a listener here and a branch in hideAllView.
     */
    private fun onCreateView() {
        listenerBeauty()
        listenerOnlySticker()
        listenerOnlyTextSticker()
        listenerBeautyFilter()
        listenerBeautySkin()
        listenerBeautyHair()
        listenerBrushMagic()
        listenerDispersionMagic()
        listenerDrip()
        listenerCrop()
        listenerFrameMagic()
        listenerCreativeFrame()
        listenerAdjustMagic()
        listenerSpiralFocus()
        listenerSpiral()
        listenerMirror()
        listenerBackground()
        listenerEffect()
        listenerDoubleEx()
        listenerTone()
        listenerGlitch()
        listenerSketch()
        listenerStyleTransfer()
        listenerTensorflow()
        listenerPip()
        listenerSky()
        listenerCartoon()
        listenerPortrait()
        listenerSlim()
        listenerColorSplash()
        listenerFocusMagic()
        listenerDialogLock()
        listenerBodyTone()
        listenerEyeResize()
        listenerHeadMagic()
        listenerFaceFunny()
        listenerChangeFace()
        listenerRemoveObject()
    }

    private fun listenerBeauty() {
        // Undo and redo only move positionUndo within lisBitmapMagic and never add or drop
        // entries. The redo side survives until the next apply, when setThumb cuts it off.
        UtilLibAnimKotlin.setOnCustomTouchViewScale(
            findViewById<ImageView>(R.id.imgUndoBeauty),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    undoBeauty()
                }
            })
        UtilLibAnimKotlin.setOnCustomTouchViewScale(
            findViewById<ImageView>(R.id.imgRedoBeauty),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    redoBeauty()
                }
            })

        UtilLibAnimKotlin.setOnCustomTouchViewScale(
            findViewById<TextView>(R.id.txtSaveBeauty),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    saveFileBeauty()
                }
            })

        // Holding this view shows the first image; releasing it restores the current one
        UtilLibAnimKotlin.setOnCustomTouchView(
            findViewById<ImageView>(R.id.imgShowViewDefault),
            object : OnCustomTouchListener {
                override fun OnCustomTouchDown(v: View, event: MotionEvent) {
                    // Index 0 holds the bitmap stored by the first setThumb, which is the picture
                    // as loaded. setThumb's truncation always keeps entries 0 to positionUndo, so
                    // once this entry exists it is never dropped.
                    findViewById<DrawImageView>(R.id.imgThumbBeauty).setImageBitmap(
                        lisBitmapMagic[0]
                    )
                }

                override fun OnCustomTouchMoveOut(v: View, event: MotionEvent) {}
                override fun OnCustomTouchUp(v: View, event: MotionEvent) {
                    // Restores bitmapOrigin. After an undo, this is the entry at positionUndo
                    // rather than the newest entry.
                    findViewById<DrawImageView>(R.id.imgThumbBeauty).setImageBitmap(
                        bitmapOrigin
                    )
                }

                override fun OnCustomTouchOther(v: View, event: MotionEvent) {}
            })
    }

    /**
     * Builds the output at the full size of bitmapOrigin, independent of the thumbnail's size.
     * Example: a 1200 x 900 photo gives a watermark side of (900 * 0.111).toInt() = 99 px, drawn 4
     * dp in from the right and bottom edges. The file name is the current time in milliseconds,
     * the file is stored as JPEG in AppConst.FOLDER_SAVE_PHOTO, and the trailing callback passes
     * the resulting path on to intentToSave.
     */
    private fun saveFileBeauty() {
        val bitmapOut = Bitmap.createBitmap(
            bitmapOrigin!!.width,
            bitmapOrigin!!.height,
            Bitmap.Config.ARGB_8888
        )
        // The shorter side of the photo decides the watermark size, so a tall photo and a wide
        // photo of the same dimensions get the same mark.
        var i = if (bitmapOrigin!!.width > bitmapOrigin!!.height) bitmapOrigin!!.height else bitmapOrigin!!.width
        i = (i * 0.111).toInt()
        val water = BitmapUtils.getResizedBitmap(bitmapWater, i, i)
        val canvas = Canvas(bitmapOut)
        canvas.drawBitmap(bitmapOrigin!!, 0f, 0f, null)
        if (!InApp.isVip()) {
            // Watermark in the bottom-right corner for non-VIP users
            val margin: Int = UtilsCateFilterNew.convertDpToPixel(4f, this).toInt()
            canvas.drawBitmap(
                water!!,
                (bitmapOrigin!!.width - water.width - margin).toFloat(),
                (bitmapOrigin!!.height - water.height - margin).toFloat(),
                null
            )
        }
        FileUtilsEditor(this, {}).saveExternal(
            bitmapOut, "" + System.currentTimeMillis(),
            ".jpg", "image/jpeg", AppConst.FOLDER_SAVE_PHOTO
        ) { path ->
            intentToSave(path)
        }
    }

    private fun intentToSave(path: String) {
        // The save screen opens inside the interstitial callback, which is gated by
        // InstanceConnectLibWithAds.time30s. The 1000 ms check against timeStart drops a second
        // launch if this runs twice within a second.
        InstanceConnectLibWithAds.showInterstitialWithTime({
            if (System.currentTimeMillis() - timeStart > 1000) {
                timeStart = System.currentTimeMillis()
                val intent = Intent(this@BeautyEditorActivity, SaveBeautyActivity::class.java)
                intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path)
                startActivity(intent)
            }
        }, InstanceConnectLibWithAds.time30s)
    }

    private fun undoBeauty() {
        // Example: with three entries and positionUndo 2, one undo shows entry 1 and a second undo
        // shows entry 0. At 0 the call does nothing.
        if (positionUndo > 0) {
            positionUndo--
            bitmapOrigin = lisBitmapMagic[positionUndo]
            findViewById<DrawImageView>(R.id.imgThumbBeauty).setImageBitmap(bitmapOrigin)
            updateColorToolbar()
            findViewById<DrawImageView>(R.id.imgThumbBeauty).requestLayout()
        }
    }

    /**
     * Supplies the item list for each bottom tab and maps an item click to one of the actions
     * passed in listenerItem.
     */
    private var configBeauty = ConfigBeauty()
    /**
     * A single list instance shared with itemMagicAdapter. Tab switches refill it in place and
     * notify the adapter, so it must not be swapped for a new list object.
     */
    private var listItemBeauty = ArrayList<DataBeauty>()
    /**
     * Category name from the DATA_FRAME_CATE extra. showSky, showPip, showCreativeFrame and
     * showBeautyFilter clear it after handing it to their panel, so those panels receive it only
     * the first time one of them opens.
     */
    private var cateData = ""


    /**
     * Edit history, oldest first. Entry 0 is the loaded picture, positionUndo marks the current
     * entry, and the entries after it form the redo side.
     */
    private var lisBitmapMagic = ArrayList<Bitmap>()
    /**
     * Scratch list used only by setThumb while it cuts off the redo side.
     */
    private var lisBitmapTemporary = ArrayList<Bitmap>()
    /**
     * Item index from the DATA_FRAME_INDEX extra, raised to at least 1 in getDataIntent. showSky
     * and showPip set it to 0 after passing it on.
     */
    private var creativeFrameIndex = 0
    /**
     * Category string from the BEAUTY_CATE extra. checkCate uses it to open a panel right after
     * loading.
     */
    private var typeCate = ""
    /**
     * Set by the item actions to CROP_STYLE or CROP_CARTOON before the crop panel opens.
     * checkStart reads it only when the crop is skipped or applied.
     */
    private var typeCropCartoon = ""
    /**
     * Records which panel asked for a photo, so onActivityResult knows where to send the picked
     * image. It is compared with "CATE_CREATIVE_FRAME", "TYPE_BEAUTY_PIP" and
     * "TYPE_BEAUTY_STICKER".
     */
    private var actionPickImage = ""
    /**
     * Slide-in duration in milliseconds used by showViewAnimation.
     */
    private var durationShowView = 500L
    /**
     * Value handed to the sticker and text panels along with the bitmap. loadAds replaces this
     * starting value with 0 for VIP users and 90 otherwise.
     */
    private var sizeAds = 50




    private fun redoBeauty() {
        // Example: three entries with positionUndo 0 allow two redos, first to 1 and then to 2. At
        // size - 1 nothing changes.
        if (positionUndo < lisBitmapMagic.size - 1) {
            positionUndo++
            bitmapOrigin = lisBitmapMagic[positionUndo]
            findViewById<DrawImageView>(R.id.imgThumbBeauty).setImageBitmap(bitmapOrigin)
            updateColorToolbar()
            findViewById<DrawImageView>(R.id.imgThumbBeauty).requestLayout()
        }
    }

    /**
     * The undo icon is highlighted while an earlier entry exists, and the redo icon while a later
     * one exists. With a single entry, both icons stay plain.
     */
    private fun updateColorToolbar() {
        if (positionUndo > 0) {
            findViewById<ImageView>(R.id.imgUndoBeauty).setImageResource(R.drawable.ic_previous_beauty_select)
        } else {
            findViewById<ImageView>(R.id.imgUndoBeauty).setImageResource(R.drawable.ic_previous_beauty)
        }

        if (positionUndo < lisBitmapMagic.size - 1) {
            findViewById<ImageView>(R.id.imgRedoBeauty).setImageResource(R.drawable.ic_next_beauty_select)
        } else {
            findViewById<ImageView>(R.id.imgRedoBeauty).setImageResource(R.drawable.ic_next_beauty)
        }
        updateColorShowBitmap()
    }

    private fun updateColorShowBitmap() {
        // The compare icon is highlighted only when the history holds at least two entries and the
        // current entry is not the first. That is exactly when holding the icon would show a
        // different picture.
        if (lisBitmapMagic.size < 2) {
            findViewById<ImageView>(R.id.imgShowViewDefault).setImageResource(R.drawable.ic_compare_beauty)
        } else {
            if (positionUndo > 0) {
                findViewById<ImageView>(R.id.imgShowViewDefault).setImageResource(R.drawable.ic_compare_beauty_select)
            } else {
                findViewById<ImageView>(R.id.imgShowViewDefault).setImageResource(R.drawable.ic_compare_beauty)
            }
        }
    }

    /**
     * hideAllView closes at most one panel per call, so this hides the overlay and the one panel
     * that was open, if any.
     */
    private fun hideLoading() {
        hideAllView { }
        findViewById<LinearLayout>(R.id.llViewLoadingBeauty).visibility = View.GONE
    }

    private fun showLoading() {
        findViewById<LinearLayout>(R.id.llViewLoadingBeauty).visibility = View.VISIBLE
    }

    /**
     * Hides the overlay 200 ms later on the main looper, after updateBeauty has already swapped
     * the bitmap and closed the panel.
     */
    private fun hideDelayLoading() {
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<LinearLayout>(R.id.llViewLoadingBeauty).visibility = View.GONE
        }, 200)
    }

    /**
     * Reads the path, index, category and cate extras. With no path, bitmapOrigin stays null and
     * checkCate runs at once. With a path, the picture is decoded first, and checkCate runs only
     * after the bitmap has been stored and pushed onto the history.
     */
    private fun getDataIntent() {
        val path = intent.getStringExtra(PATH_BEAUTY)
        creativeFrameIndex = intent.getIntExtra(DATA_FRAME_INDEX, 0)
        val catFrame = intent.getStringExtra(DATA_FRAME_CATE)
        catFrame?.let { cateData = it }
        typeCate = (intent.getStringExtra(BEAUTY_CATE) as String?).toString()
        // An index below 1 is raised to 1, so the emoji branch of checkCate, which subtracts 1,
        // never receives a negative index.
        if (creativeFrameIndex < 1) {
            creativeFrameIndex = 1
        }
        if (path.isNullOrEmpty()) {
            hideLoading()
            checkCate()
        } else {
            g3.photoeditor.photomaker.magic.utils.BitmapUtils.loadBitmap(this, path) {
                runOnUiThread {
                    // Keep the loaded bitmap within 3840 px on its larger side
                    var bmTmp = it
                    // Examples: 5000 x 2500 has ratio 2.0 and the first branch turns it into 3840
                    // x 1920. 3000 x 6000 goes to the second branch and becomes 1920 x 3840, since
                    // 3000 * 3840 / 6000 = 1920.
                    if (bmTmp.width > 3840) {
                        val ratio = (bmTmp.width / (bmTmp.height).toFloat())
                        val width = 3840
                        val height = (width / ratio)
                        bmTmp = BitmapUtils.getResizedBitmap(it, height.toInt(), width)!!
                    } else if (bmTmp.height > 3840) {
                        val height = 3840
                        val width = bmTmp.width * height / bmTmp.height
                        bmTmp = Bitmap.createScaledBitmap(it, width, height, true);
                    }
                    bitmapOrigin = bmTmp
                    // The first history entry is stored without an interstitial. Later edits go
                    // through updateThumbBeauty(true).
                    updateThumbBeauty(false)
                    hideLoading()
                    checkCate()
                }
            }
        }
    }

    /**
     * Loads the small native ad into llAdsBeauty and sets sizeAds, which the sticker and text
     * panels receive when they open.
     */
    private fun loadAds() {
        InstanceConnectLibWithAds.loadAdsNative(findViewById(R.id.llAdsBeauty), InstanceConnectLibWithAds.nativeSmall)
        if (InApp.isVip()) {
            sizeAds = 0
        } else {
            sizeAds = 90
        }
    }

    /**
     * With showAds set, the history push in setThumb waits for the interstitial callback gated by
     * time90s. The thumbnail and undo state change only when that callback runs. Without showAds,
     * the push happens at once.
     */
    private fun updateThumbBeauty(showAds: Boolean) {
        if (showAds) {
            InstanceConnectLibWithAds.showInterstitialWithTime({ setThumb() }, InstanceConnectLibWithAds.time90s)
        } else {
            setThumb()
        }
    }

    /**
     * Example: history [A, B, C] with positionUndo 0 after two undos is cut to [A], and the new
     * bitmap D then gives [A, D] with positionUndo 1. On an empty history, positionUndo 0 differs
     * from size - 1 = -1, but the size check skips the copy and the first bitmap becomes entry 0.
     */
    private fun setThumb() {
        // Drop the redo entries after the current position before adding the new bitmap
        if (positionUndo != lisBitmapMagic.size - 1) {
            if (lisBitmapMagic.size > 0) {
                lisBitmapTemporary.clear()
                for (i in 0..positionUndo) {
                    lisBitmapTemporary.add(lisBitmapMagic[i])
                }
                lisBitmapMagic.clear()
                lisBitmapMagic.addAll(lisBitmapTemporary)
            }
        }
        bitmapOrigin?.let { lisBitmapMagic.add(it) }
        positionUndo = lisBitmapMagic.size - 1
        updateColorToolbar()
        // The ratio is width over height, for example 1200 / 900 = 1.333 for a 1200 x 900 photo.
        findViewById<DrawImageView>(R.id.imgThumbBeauty)
            .setRatio(bitmapOrigin!!.width / bitmapOrigin!!.height.toFloat())
        findViewById<DrawImageView>(R.id.imgThumbBeauty).setImageBitmap(bitmapOrigin)
        setSizeView()
    }

    /**
     * Extra keys read by getDataIntent. The three private values are compared with actionPickImage
     * and typeCropCartoon.
     */
    companion object {
        const val PATH_BEAUTY = "PATH_BEAUTY"
        const val DATA_FRAME_INDEX = "DATA_FRAME_INDEX"
        const val DATA_FRAME_CATE = "DATA_FRAME_CATE"
        const val BEAUTY_CATE = "BEAUTY_CATE"

        private const val TYPE_BEAUTY_PIP = "TYPE_BEAUTY_PIP"
        private const val CROP_CARTOON = "CROP_CARTOON"
        private const val CROP_STYLE = "CROP_STYLE"
    }


    // nếu không có gì xử lý thì gọi isBackTask false
    // nếu có pending isBackTask true
    private fun hideAllView(isBackTask: (Boolean) -> Unit) {
        // Checks the panels in a fixed order, closes only the first visible one and returns. The
        // filter, creative frame, double exposure and style transfer panels close through their
        // own back method, so isBackTask runs only when that method calls back. The sky, sticker
        // and text panels first ask their inner check; when it returns true, the method returns
        // without ever calling isBackTask, and the panel stays open.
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
        if (findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView).visibility == View.VISIBLE) {
            findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView).backMagic {
                // With no bitmap there is no editor to return to, so closing the creative frame
                // panel finishes the activity instead of calling isBackTask.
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

        if (findViewById<MagicSkyView>(R.id.mSkyCustomView).visibility == View.VISIBLE) {
            // A true result keeps the sky panel open and skips isBackTask, so onBackPressed
            // neither closes anything nor shows the exit dialog.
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

        if (findViewById<RelativeLayout>(R.id.onlyStickerMagicViewLayout).visibility == View.VISIBLE) {
            // Same rule as the sky panel: a true check keeps the sticker layout open and leaves
            // isBackTask uncalled.
            if (findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).checkBehavior()) {
                return
            } else {
                findViewById<RelativeLayout>(R.id.onlyStickerMagicViewLayout).visibility = View.GONE
                isBackTask.invoke(true)

            }

            return
        }

        if (findViewById<RelativeLayout>(R.id.onlyTextMagicViewLayout).visibility == View.VISIBLE) {
            // Same rule for the text layout, with checkVisible as the check.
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

        // Reached only when no panel was visible. onBackPressed treats false as the signal to show
        // the exit dialog.
        isBackTask.invoke(false)
    }

    /**
     * Fills the shared list with the beauty tab items, so that tab's items show at start, and
     * routes each item click to listenerItem.
     */
    private fun initItemAdapter() {
        listItemBeauty.clear()
        listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_BEAUTY))
        itemMagicAdapter = ItemMagicAdapter(listItemBeauty) { item, _ ->
            listenerItem(item)
        }
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rcViewItem).layoutManager = manager
        findViewById<RecyclerView>(R.id.rcViewItem).adapter = itemMagicAdapter
        itemMagicAdapter?.setColorText("#30081F", ItemKey.TAB_BEAUTY)
    }



    /**
     * The actions are passed by position, so each lambda's meaning comes from its place in
     * ConfigBeauty.onItemClick's parameter list. Inserting or removing one shifts every action
     * after it. Several positions hold empty lambdas, which do nothing here.
     */
    private fun listenerItem(item: DataBeauty) {
        configBeauty.onItemClick(
            item,
            { showBeautyFilter() },
            { showEffectMagic() },
            { showGlitchMagic() },
            { showSketchMagic() },
            {
                // Records the crop mode before the crop panel opens, because checkStart only reads
                // it later, when the crop is skipped or applied.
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
            { showSky(bitmapOrigin!!) },
            { showFocusMagicView() },
            { showColorSplash() },
            { showCropView() },
            { },
            { showAdjust() },
            { showRotateBitmap() },
            { showFlipH() },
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

    /**
     * Most show methods slide the panel in with showViewAnimation and then hand it bitmapOrigin.
     * The head, face swap, effect, glitch, adjust and text panels are instead made visible
     * directly, without the animation.
     */
    private fun showBodyTone() {
        showViewAnimation(findViewById<BodyTunerView>(R.id.bodyTunerView))
        findViewById<BodyTunerView>(R.id.bodyTunerView).setBitmap(bitmapOrigin)
    }

    private fun showEyeResizeView() {
        showViewAnimation(findViewById<EyeResizeView>(R.id.bodyEyeResizeView))
        findViewById<EyeResizeView>(R.id.bodyEyeResizeView).createView(bitmapOrigin)
    }

    private fun showHeadView() {
        // Shown without animation, so durationShowView has no effect on this panel.
        findViewById<HeadResizeView>(R.id.creativeHeadView).visibility = View.VISIBLE
        findViewById<HeadResizeView>(R.id.creativeHeadView).onCreateViewHead(bitmapOrigin!!)
    }

    private fun showFaceFunny() {
        showViewAnimation(findViewById<AutoMakerView>(R.id.creativeAutoView))
        findViewById<AutoMakerView>(R.id.creativeAutoView).onCreateViewAuto(bitmapOrigin!!)
    }

    private fun showChangeFace() {
        findViewById<FaceSwapView>(R.id.faceSwapView)?.visibility = View.VISIBLE
        FaceSwapUtils?.setUrlFrame()
        findViewById<FaceSwapView>(R.id.faceSwapView)?.setBitmapOrigin(
            bitmapOrigin!!,
            "",
            0,
            FaceSwapUtils.URL_BEAUTY_FACE_SWAP,
            FaceSwapUtils.URL_PARAM_FACE_SWAP
        )
    }

    private fun showRemoveObject() {
        showViewAnimation(findViewById<RemoveObjectView>(R.id.removeObjectView))
        findViewById<RemoveObjectView>(R.id.removeObjectView).setBitmapOrigin(bitmapOrigin!!)
    }

    /**
     * The parameter shadows the field of the same name; checkCate and listenerItem both pass the
     * field. Once the sky panel has received the cate and index, both are reset, so the launch
     * selection is not reused by later panels.
     */
    private fun showSky(bitmapOrigin: Bitmap) {
        showViewAnimation(findViewById<MagicSkyView>(R.id.mSkyCustomView))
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




    private fun showGlitchMagic() {
        findViewById<ImageGlitchView>(R.id.glitchViewMagic).visibility = View.VISIBLE
        findViewById<ImageGlitchView>(R.id.glitchViewMagic).setBitmap(bitmapOrigin!!)
    }

    /**
     * The crop panel works on the current bitmap for the cartoon and style tools.
     * listenerTensorflow continues from its skip or apply.
     */
    private fun showCropTensorflow() {
        showViewAnimation(findViewById<CropMagicCartoonView>(R.id.cropCartoonView))
        findViewById<CropMagicCartoonView>(R.id.cropCartoonView).setPathImage(
            bitmapOrigin!!
        )
    }

    /**
     * Used when the cut-out has transparent areas inside. hideLoading also closes the first
     * visible panel through hideAllView before the spiral panel gets the cut-out and the full
     * picture.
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


    /**
     * Reached from the focus panel's apply or cancel, with the bitmap that panel returns.
     */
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
        // isFocus is true when the call comes from the spiral panel's focus button, and then the
        // transparency test is skipped. Otherwise the spiral panel is reset with backView, and
        // FindImage.isBitmapTransparent decides between the focus panel and the spiral panel.
        if (isFocus) {
            showFocusSpiral(bitmap)
        } else {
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
                showSpiral(bitmap, bitmapOrigin!!)
            }
        }
    }

    /**
     * listenerSpiralFocus checks for the "KEY_EDIT" key set below. Without it, neither apply nor
     * cancel of the focus panel does anything here.
     */
    private fun showFocusSpiral(bitmap: Bitmap) {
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


    /**
     * Unlike the other show methods, this one accepts a null bitmapOrigin, which is the case when
     * the activity starts without a path. The panel still receives the index and cate. Afterwards
     * only cateData is cleared and the index is kept.
     */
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
        cateData = ""
    }

    private fun showFocusMagicView() {
        // The URLs are set before createView. With no bitmap, the panel is shown but createView is
        // not called.
        showViewAnimation(findViewById<FocusView>(R.id.foFocusView))
        findViewById<FocusView>(R.id.foFocusView).setUrl(
            ConstantMagic.BASE_URL_SHAPE,
            ConstantMagic.URL_SHAPE_ONLINE
        )
        bitmapOrigin?.let { findViewById<FocusView>(R.id.foFocusView).createView(it) }
    }

    /**
     * The background changer panel serves several entry points. setCateWillShowIndex chooses its
     * starting category by the ordinal of a BGChangeTypeCate value, and then setBitmap hands over
     * the picture.
     */
    private fun showBackgroundView() {
        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_BACKGROUND.ordinal)
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    private fun showBackgroundBlur() {

        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_BLUR.ordinal)
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    /**
     * The class-level data callback is replaced on each call. When the panel reports the
     * background category active, it selects the category named nameCate.
     */
    private fun gotoItemForChangeBG(index: Int, nameCate: String) {
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_BACKGROUND.ordinal)
        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))

        BGChangeMagicView.setDataCallback(null)
        BGChangeMagicView.setDataCallback(object :
            IBgChangeDataCallback {
            override fun onBgChangeActive() {
                findViewById<BGChangeMagicView>(R.id.viewBgChange).setSelectCate(
                    nameCate,
                    BGChangeTypeCate.TYPE_BACKGROUND.ordinal
                )
            }
        })
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    /**
     * Color and gradient both start on the TYPE_COLOR category. They differ only in the detail
     * type, "SINGLE_COLOR" or "GRADIENT_COLOR", requested once onColorActive fires.
     */
    private fun gotoItemForSingleColor(index: Int) {
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setCateWillShowIndex(BGChangeTypeCate.TYPE_COLOR.ordinal)
        showViewAnimation(findViewById<BGChangeMagicView>(R.id.viewBgChange))

        BGChangeMagicView.setDataCallback(null)
        BGChangeMagicView.setDataCallback(object :
            IBgChangeDataCallback {
            override fun onColorActive() {
                findViewById<BGChangeMagicView>(R.id.viewBgChange)?.gotoDetailScreenWithIndex(
                    index,
                    "SINGLE_COLOR"
                )
            }
        })
        findViewById<BGChangeMagicView>(R.id.viewBgChange).setBitmap(bitmapOrigin!!)
    }

    /**
     * Opens the emoji detail at the given index once onEmojiActive fires. checkCate passes
     * creativeFrameIndex - 1 here.
     */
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

    private fun showFrame() {
        showViewAnimation(findViewById<FrameCustomView>(R.id.mFrameCustomView))
        findViewById<FrameCustomView>(R.id.mFrameCustomView).setUrlFrame(ConstantMagic.BASE_URL_FRAME, ConstantMagic.URL_FRAME_ONLINE)
        // The frame panel gets the full screen width and the screen height less 200 dp, as
        // converted by DispersionAppUtils.dpToPx.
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
        // The dispersion panel is the only one whose pause and resume are forwarded by this
        // activity's lifecycle methods.
        showViewAnimation(findViewById<DispersionCustomView>(R.id.mDispersionCustomView))
        findViewById<DispersionCustomView>(R.id.mDispersionCustomView).initViewDispersion(bitmapOrigin!!, ConstantMagic.BASE_URL_DISPERSION, ConstantMagic.URL_DISPERSION_ONLINE)
    }

    /**
     * Common path for tool results. The overlay shows, bitmapOrigin takes the new bitmap, and
     * updateThumbBeauty(true) pushes it onto the history in the interstitial callback. hideAllView
     * closes the open panel right away, and the overlay goes 200 ms later. As a result, the
     * thumbnail and undo icons can keep showing the old state until that interstitial callback
     * runs.
     */
    private fun updateBeauty(bitmap: Bitmap) {
        showLoading()
        bitmapOrigin = bitmap
        updateThumbBeauty(true)
        hideAllView { }
        hideDelayLoading()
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
     * The quote URLs depend on StickerAppUtils().isLocaleVn(). The last two arguments of
     * setBitmapOrigin are sizeAds and a value specific to each panel: 265 here and 230 for
     * stickers.
     */
    private fun showTextSticker() {
        findViewById<RelativeLayout>(R.id.onlyTextMagicViewLayout).visibility = View.VISIBLE
        var url_quote_online: String
        var base_url: String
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
        findViewById<OnlyTextMagicView>(R.id.onlyTextMagicViewRoot).setBitmapOrigin(bitmapOrigin!!, false, sizeAds, 265f)
    }

    private fun showSticker() {
        // A picked photo for this panel arrives in onActivityResult as a file path, not as a
        // decoded bitmap.
        showViewAnimation(findViewById<RelativeLayout>(R.id.onlyStickerMagicViewLayout))
        findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).setUrl(
            ConstantMagic.BASE_URL_STICKER_TEXT,
            ConstantMagic.URL_STICKER_ONLINE_TEXT)
        findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).visibleStickerBottomLayout(true)
        findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).createView()
        findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).setBitmapOrigin(bitmapOrigin!!, false, sizeAds, 230f)
    }

    /**
     * Called by the tensorflow start helpers, with either the whole photo (skip) or the cropped
     * part (apply).
     */
    internal fun showStyleTransfer(bitmap: Bitmap) {
        showViewAnimation(findViewById<StyleTransferMagicView>(R.id.viewStyleTransferMagic))
        findViewById<StyleTransferMagicView>(R.id.viewStyleTransferMagic).setBitmap(bitmap)
    }

    /**
     * Same as showStyleTransfer, for the cartoon panel.
     */
    internal fun showCartoonView(bitmap: Bitmap) {
        showViewAnimation(findViewById<CartoonViewMagic>(R.id.cartoonViewMagic))
        findViewById<CartoonViewMagic>(R.id.cartoonViewMagic).setBitmap(bitmap)
    }

    private fun showPip() {
        showViewAnimation(findViewById<PipMagicView>(R.id.pipMagicView))
        // Start data is set before the bitmap. Both cate and index are cleared afterwards, so
        // later PIP openings start from the defaults.
        findViewById<PipMagicView>(R.id.pipMagicView).setDataStart(creativeFrameIndex, cateData)
        findViewById<PipMagicView>(R.id.pipMagicView).setBitmap(bitmapOrigin!!)
        cateData = ""
        creativeFrameIndex = 0
    }

    private fun showSkinView() {
        showViewAnimation(findViewById<SkinView>(R.id.spinKitView))
        findViewById<SkinView>(R.id.spinKitView).setBitmap(bitmapOrigin)
    }

    /**
     * Flips and rotation open no panel and go straight to updateThumbBeauty(true). They land in
     * the history like other edits, but without the loading overlay. A null bitmapOrigin stays
     * null.
     */
    private fun showFlipV() {
        bitmapOrigin = bitmapOrigin?.let {
            g3.photoeditor.photomaker.magic.utils.BitmapUtils.createFlippedBitmap(it, false, true)
        }
        updateThumbBeauty(true)
    }

    private fun showFlipH() {
        bitmapOrigin = bitmapOrigin?.let {
            g3.photoeditor.photomaker.magic.utils.BitmapUtils.createFlippedBitmap(it, true, false)
        }
        updateThumbBeauty(true)
    }

    private fun showRotateBitmap() {
        bitmapOrigin = bitmapOrigin?.let {
            g3.photoeditor.photomaker.magic.utils.BitmapUtils.rotate(it, 90.0f)
        }
        updateThumbBeauty(true)
    }

    private fun showBeautyFilter() {
        showViewAnimation(findViewById<FilterBeautyView>(R.id.filterBeautyView))
        // The panel receives the launch cate and index only when a bitmap exists. cateData is
        // cleared afterwards, but the index is kept.
        bitmapOrigin?.let {
            findViewById<FilterBeautyView>(R.id.filterBeautyView).setBitmapOrigin(it, cateData, creativeFrameIndex, ConstantMagic.URL_BEAUTY_FILTER, ConstantMagic.URL_PARAM_FILTER)
        }
        cateData = ""
    }

    private fun listenerEffect() {
        // Save, close and lock map to updateBeauty, hideAllView and the unlock dialog, which
        // receives the effect tool's name string.
        findViewById<EffectViewMagic>(R.id.effectViewMagic).callbackEffect(object : EffectViewMagic.EffectClickListener {
            override fun onClickSave(bitmap: Bitmap) {
                this@BeautyEditorActivity.updateBeauty(bitmap)
            }

            override fun onClose() {
                this@BeautyEditorActivity.hideAllView { }
            }

            override fun onShowVip() {
                this@BeautyEditorActivity.getDiaLogUnlockAds()?.creative(resources.getString(
                    R.string.text_tool_effect
                ))!!.show()
            }
        })
    }

    private fun listenerOnlySticker() {
        // Picking from the sticker panel sets actionPickImage first, so onActivityResult hands the
        // chosen path to setStickerImageOrBody.
        findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).mOnListenerOnlySticker = object : OnListenerOnlySticker {
            override fun onPickImage() {
                actionPickImage = "TYPE_BEAUTY_STICKER"
                this@BeautyEditorActivity.pickImages()
            }

            override fun onShowDialogLock() {
                this@BeautyEditorActivity.getDiaLogUnlockAds()?.creative(resources.getString(
                    R.string.text_tool_sticker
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

    private fun listenerOnlyTextSticker() {
        // The text panel has no photo picking. Its lock, apply and close behave like the sticker
        // panel's.
        findViewById<OnlyTextMagicView>(R.id.onlyTextMagicViewRoot).mOnListenerOnlySticker = object : OnListenerOnlySticker {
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

    private fun listenerBeautyFilter() {
        // The filter result follows the common apply path. Closing goes through hideAllView, which
        // calls the filter's backFilter before hiding it.
        findViewById<FilterBeautyView>(R.id.filterBeautyView).setFilterBeautyListener(object : FilterBeautyView.FilterBeautyListener {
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

    private fun listenerSlim() {
        // Slim reuses the tone-style callback names, but its results go through the same apply and
        // close paths.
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


    private fun listenerFocusMagic() {
        val focusView: FocusView = findViewById(R.id.foFocusView)
        // The focus panel's close receives a bitmap but ignores it and only closes.
        focusView.setMOnFocusViewListener(object : OnFocusViewListener {
            override fun onClickClose(bitmap: Bitmap?) {
                hideAllView { }
            }

            override fun onClickApply(bitmap: Bitmap?) {
                updateBeauty(bitmap!!)
            }
        })
    }

    private fun listenerBodyTone() {
        val bodyTunerView: BodyTunerView = findViewById(R.id.bodyTunerView)
        // After updateBeauty has already closed this panel, the extra hideAllView call closes the
        // next visible panel, if one is open.
        bodyTunerView.setOnBodyListener(object : BodyTunerListener {
            override fun onCloseBodyTuner() {
                hideAllView { }
            }

            override fun onApplyBodyTuner(bitmap: Bitmap) {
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
                // runOnUiThread ensures that updateBeauty, which changes views, runs on the main
                // thread whatever thread the panel calls from.
                runOnUiThread {
                    updateBeauty(bitmapSave)
                    hideAllView { }
                }
            }
        })
    }

    private fun listenerPortrait() {
        val portraitMagicView: PortraitMagicView = findViewById(R.id.portraitMagicView)
        portraitMagicView.setPortraitBeautyListener(object : PortraitMagicView.PortraitBeautyListener {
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
        // Glitch results are posted to the UI thread like the eye and head resize results.
        glitchMagicView.setImageGlitchListener(object : ImageGlitchView.GlitchListener {
            override fun saveBitmap(bitmap: Bitmap) {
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
        headResizeView.setHeadResizeListener(object : HeadResizeListener {
            override fun onClickApplyHeadResize(bitmapSave: Bitmap) {
                runOnUiThread { updateBeauty(bitmapSave) }
            }

            override fun onClickClose() {
                hideAllView { }
            }
        })
    }

    private fun listenerFaceFunny() {
        val autoMakerView: AutoMakerView = findViewById(R.id.creativeAutoView)
        // Selecting an item needs no action here; only cancel and apply reach the editor.
        autoMakerView.mAutoMakerListener = (object : AutoMakerListener {
            override fun onClickCancel() {
                hideAllView { }
            }

            override fun onSelectItem(bitmapSelect: Bitmap) {
            }

            override fun onClickApply(bitmapApply: Bitmap?) {
                updateBeauty(bitmapApply!!)
            }
        })
    }

    private fun listenerChangeFace() {
        val faceSwapView: FaceSwapView? = findViewById(R.id.faceSwapView)
        // The face swap view is looked up as nullable, and the listener is set only if the view is
        // found.
        faceSwapView?.setSwapFaceListener(object : FaceSwapView.SwapFaceListener {
            override fun onCloseSwapFace() {
                hideAllView { }
            }

            override fun onApplySwapFace(bitmap: Bitmap) {
                updateBeauty(bitmap)
                hideAllView { }
            }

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
        // Every background variant, whether color, gradient, emoji, background, blur or effect, is
        // applied the same way through updateBeauty.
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
                updateBeauty(bitmap!!)
            }

            override fun onShowDialogLock() {
                diaLogUnlockAds?.creative(resources.getString(R.string.text_tool_frames))!!.show()
            }
        })
    }

    private fun listenerSpiralFocus() {
        // Both apply and cancel return to the spiral panel with the returned bitmap as its new
        // cut-out, but only for the "KEY_EDIT" key set by showFocusSpiral. Other keys are ignored.
        findViewById<FocusBodyAndSkyView>(R.id.mFocusBeautyCustomView).setListener(object : OnListenerApplySpiralFocus {
            override fun onClickCancel(bitmap: Bitmap?, keyFocus: String) {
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
            // Apply sets bitmapOrigin and the history directly instead of calling updateBeauty, so
            // no loading overlay appears. A null result only closes the panel.
            override fun onClickApply(bitmap: Bitmap?) {
                if (bitmap != null) {
                    bitmapOrigin = bitmap
                    updateThumbBeauty(true)
                }
                hideAllView { }
            }

            override fun onClickCancel() {
                hideAllView { }

            }

            // Closes the spiral panel and opens the focus panel with the spiral's bitmap. The true
            // flag skips the transparency test in showSpiralFocus.
            override fun onClickFocus(bitmap: Bitmap?) {
                hideAllView { }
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
                Log.d("LOC_VP_AD", "bitmap=" + bitmap!!.width)
                Log.d("LOC_VP_AD", "bitmap=" + bitmap.height)
                updateBeauty(bitmap)
            }

        })
    }

    private fun listenerCreativeFrame() {
        val creativeFrameView: CreativeFrameMagicView = findViewById(R.id.creativeFrameMagicView)
        creativeFrameView.setCreativeFrameListener(object : CreativeFrameMagicView.CreativeFrameListener {
            // Marks the creative frame panel as the photo requester, so onActivityResult passes
            // the decoded bitmap to setBitmapPeopleView.
            override fun onPickImage() {
                actionPickImage = "CATE_CREATIVE_FRAME"
                pickImages()
            }

            override fun onCloseView() {
                // Closing without a bitmap finishes the activity. hideAllView is still called in
                // the same pass.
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



    private fun listenerMirror() {
        findViewById<MirrorMagicView>(R.id.viewMirrorMagic).setMirrorListener(object : IMirrorListener {
            override fun onCloseClick() {
                hideAllView { }
            }

            override fun onApplyClick(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

        })

    }

    private fun listenerCrop() {
        findViewById<CropMagicView>(R.id.viewCropImage).setCropListener(object : ICropListener {
            override fun onApplyCrop(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onClose() {
                hideAllView { }
            }
        })
    }

    private fun listenerDispersionMagic() {
        findViewById<DispersionCustomView>(R.id.mDispersionCustomView).setListenerCancelAndApply(object : OnListenerApplyDispersion {
            override fun onClickCancel() {
                hideAllView { }
            }

            override fun onClickApply(bitmap: Bitmap?) {
                // A null result re-applies the current bitmap, which adds it to the history again
                // as a new entry.
                if (bitmap != null) {
                    updateBeauty(bitmap)
                } else {
                    bitmapOrigin?.let { updateBeauty(it) }
                }
            }
        })
    }

    private fun listenerDrip() {
        findViewById<DripMagicView>(R.id.dripMagicView).setDripListener(object : DripMagicView.DripListener {
            override fun onSaveDrip(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onCloseDrip() {
                hideAllView { }
            }
        })
    }

    private fun listenerPip() {
        findViewById<PipMagicView>(R.id.pipMagicView).setPipListener(object : g3.module.pipframemagic.view.PipMagicView.PipListener {
            override fun onClose() {
                hideAllView { }
            }

            override fun onApply(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onChangePip() {
                // The PIP panel receives the picked photo through setBitmapBackground. If the pick
                // is cancelled, onActivityResult hides the PIP loading.
                actionPickImage = TYPE_BEAUTY_PIP
                pickImages()
            }

            override fun onShowDialogUnlock() {
                diaLogUnlockAds?.creative(resources.getString(R.string.txt_features_pip))!!.show()
            }
        })
    }

    private fun listenerSky() {
        findViewById<MagicSkyView>(R.id.mSkyCustomView).mOnListenerActionMagicSky = (object : MGSOnListenerActionMagicSky() {
            override fun onClickCancel() {
                hideAllView { }
            }

            // Takes the same direct path as spiral apply: bitmapOrigin and the history are updated
            // without the loading overlay, then the panel closes.
            override fun onClickApply(bitmap: Bitmap?) {
                bitmapOrigin = bitmap
                updateThumbBeauty(true)
                hideAllView { }
            }

            override fun onShowDialogLock() {
                super.onShowDialogLock()
                diaLogUnlockAds?.creative(resources.getString(R.string.text_tool_sky))!!.show()
            }
        })
    }

    private fun listenerSketch() {
        findViewById<SketchView>(R.id.sketchViewMagic).setListenerSketch(object : SketchView.SketchListener {
            override fun onSketchSuccess(bitmap: Bitmap) {
                updateBeauty(bitmap)

            }

            override fun onCloseSketch() {
                hideAllView { }
            }
        })
    }

    private fun listenerCartoon() {
        findViewById<CartoonViewMagic>(R.id.cartoonViewMagic).setCartoonListener(object : ICartoonListener {
            override fun onClose() {
                hideAllView { }
            }

            override fun onApply(bitmap: Bitmap?) {
                updateBeauty(bitmap!!)
            }

        })
    }

    private fun listenerTensorflow() {
        findViewById<CropMagicCartoonView>(R.id.cropCartoonView).setCropListener(object : ICropCartoonListener {
            // The crop panel is hidden directly rather than through hideAllView. hideAllView
            // checks the cartoon and style transfer panels before the crop panel, so it would
            // close the panel that checkStart just opened.
            override fun onSkipClick() {
                checkStart(::tensorflowSkipCartoonStart, ::tensorflowSkipStyleStart)
                findViewById<CropMagicCartoonView>(R.id.cropCartoonView).visibility = View.GONE
            }

            override fun onApplyCrop(bitmap: Bitmap) {
                checkStart(
                    { tensorflowApplyCartoonStart(bitmap) },
                    { tensorflowApplyStyleStart(bitmap) })
                findViewById<CropMagicCartoonView>(R.id.cropCartoonView).visibility = View.GONE
            }

            override fun onClose() {
                hideAllView { }
            }
        })
    }

    // Runs the start action that matches the current crop type (cartoon or style transfer)
    private fun checkStart(startCartoon: () -> Unit, startStyle: () -> Unit) {
        if (typeCropCartoon == CROP_CARTOON) startCartoon()
        else if (typeCropCartoon == CROP_STYLE) startStyle()
    }

    // Skip starts the tool on the whole photo, apply on the cropped one.
    private fun tensorflowSkipCartoonStart() = showCartoonView(bitmapOrigin!!)

    private fun tensorflowSkipStyleStart() = showStyleTransfer(bitmapOrigin!!)

    private fun tensorflowApplyCartoonStart(bitmap: Bitmap) = showCartoonView(bitmap)

    private fun tensorflowApplyStyleStart(bitmap: Bitmap) = showStyleTransfer(bitmap)

    /**
     * Stays null until listenerDialogLock has run inside onCreateView.
     */
    fun getDiaLogUnlockAds(): DiaLogUnlockAds? = diaLogUnlockAds

    private fun listenerStyleTransfer() {
        findViewById<StyleTransferMagicView>(R.id.viewStyleTransferMagic).setStyleTransferListener(object : IStyleTransferCallback {
            override fun onClose() {
                hideAllView { }
            }

            override fun onApply(bitmap: Bitmap?) {
                updateBeauty(bitmap!!)
            }

        })
    }

    private fun listenerBrushMagic() {
        findViewById<BrushViewMagic>(R.id.brushViewMagic).setBrushListener(object : BrushViewMagic.BrushMagicListener {
            override fun onSaveBrush(bitmap: Bitmap) {
                updateBeauty(bitmap)
            }

            override fun onCloseBrush() {
                hideAllView { }
            }
        })
    }

    private fun listenerBeautyHair() {
        findViewById<HairColorMagicView>(R.id.hairColorView).setHairListener(object : HairColorMagicView.HairListener {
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
        findViewById<SkinView>(R.id.spinKitView).setSkinBeautyListen(object : SkinView.SkinBeautyListener {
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
        // The first action shows a video through InstanceConnectLibWithAds.showVideo and then runs
        // updateAllUnlockVideo. The third action sets the "subscription" key with updateAllVip as
        // its callback and opens the VIP screen. The second action does nothing.
        diaLogUnlockAds = DiaLogUnlockAds(this, {
            InstanceConnectLibWithAds.showVideo { updateAllUnlockVideo() }
        }, { }, {
            vipUtils?.setKey("subscription") { updateAllVip() }
            vipUtils?.showVip()
        })
    }


    //check vip , video
    internal fun updateAllVip() {
        // Acts only for VIP users, passing the state to each panel that has locked items. The
        // text, sticker and background panels receive isRemoveVideo instead of isVip. The first
        // five lookups are null-checked and the rest are not.
        if (InApp.isVip()) {
            val v = findViewById<FilterBeautyView>(R.id.filterBeautyView)
            if (v != null) {
                v.unlockVip(InApp.isVip())
            }
                val effect = findViewById<EffectViewMagic>(R.id.effectViewMagic)
                if (effect != null)
                    effect.unlockVip(InApp.isVip())
                val text = findViewById<OnlyTextMagicView>(R.id.onlyTextMagicViewRoot)
                if (text != null) {
                    text.updateBuyVip(InApp.isRemoveVideo())
                }
                val stk = findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot)
                if (stk != null) {
                    stk.updateBuyVip(InApp.isRemoveVideo())
                }
                val backChange = findViewById<BGChangeMagicView>(R.id.viewBgChange)
                if (backChange != null) {
                    backChange.updateBuyVip(InApp.isRemoveVideo())
                }
                val creativeFrame =
                    findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView)
                creativeFrame.unlockVip(InApp.isVip())
                val pip = findViewById<PipMagicView>(R.id.pipMagicView)
                pip.unlockVip(InApp.isVip())
                val dublex = findViewById<DoubleExposureView>(R.id.deDoubleExposureView)
                dublex.unlockVip(InApp.isVip())
                val skyMagic = findViewById<MagicSkyView>(R.id.mSkyCustomView)
                skyMagic.unlockVip(InApp.isVip())
                val spiral = findViewById<SpiralCustomView>(R.id.mSpiralCustomView)
                spiral.unlockVip(InApp.isVip())
                val frame = findViewById<FrameCustomView>(R.id.mFrameCustomView)
                frame.unlockVip(InApp.isVip())
                val glitch = findViewById<ImageGlitchView>(R.id.glitchViewMagic)
                glitch.unlockVip(InApp.isVip())

                val hair = findViewById<HairColorMagicView>(R.id.hairColorView)
                hair.unlockVip(InApp.isVip())

        }
    }

    /**
     * Counterpart of updateAllVip for the isRemoveVideo state, covering the same set of panels.
     */
    private fun updateAllUnlockVideo() {
        if (InApp.isRemoveVideo()) {
            val v = findViewById<FilterBeautyView>(R.id.filterBeautyView)
            v.unlockVideo(InApp.isRemoveVideo())
            val effect = findViewById<EffectViewMagic>(R.id.effectViewMagic)
            effect.unlockVideo(InApp.isRemoveVideo())
            val text = findViewById<OnlyTextMagicView>(R.id.onlyTextMagicViewRoot)
            text.updateIsVideo(InApp.isRemoveVideo())
            val stk = findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot)
            stk.updateIsVideo(InApp.isRemoveVideo())
            val backChange = findViewById<BGChangeMagicView>(R.id.viewBgChange)
            backChange.updateIsVideo(InApp.isRemoveVideo())
            val creativeFrame =
                findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView)
            creativeFrame.unlockVideo(InApp.isRemoveVideo())
            val pip = findViewById<PipMagicView>(R.id.pipMagicView)
            pip.unlockVideo(InApp.isRemoveVideo())
            val dublex = findViewById<DoubleExposureView>(R.id.deDoubleExposureView)
            dublex.unlockVideo(InApp.isRemoveVideo())
            val skyMagic = findViewById<MagicSkyView>(R.id.mSkyCustomView)
            skyMagic.unlockVideo(InApp.isRemoveVideo())
            val spiral = findViewById<SpiralCustomView>(R.id.mSpiralCustomView)
            spiral.unlockVideo(InApp.isRemoveVideo())
            val frame = findViewById<FrameCustomView>(R.id.mFrameCustomView)
            frame.unlockVideo(InApp.isRemoveVideo())
            val glitch = findViewById<ImageGlitchView>(R.id.glitchViewMagic)
            glitch.unlockVideo(InApp.isRemoveVideo())

            val hair = findViewById<HairColorMagicView>(R.id.hairColorView)
            hair.unlockVideo(InApp.isRemoveVideo())

        }

    }









    /**
     * Request code 110 must match the branch in onActivityResult. The picker is asked for a single
     * photo through "KEY_PICK_IMAGE".
     */
    private fun pickImages() {
        val intent = Intent(this, DirectPickImageActivity::class.java)
        intent.putExtra("KEY_PICK_IMAGE", "PICK_A_PHOTO")
        startActivityForResult(intent, 110)
    }

    /**
     * All five tabs follow the same steps. They reset every tab's look, highlight their own,
     * refill the shared item list in place from configBeauty, scroll back to the first item and
     * notify the adapter, which holds that same list.
     */
    private fun setupSmoothBottomMenu() {
        findViewById<RelativeLayout>(R.id.mgBeautyEditorLayoutTabBeauty).setOnClickListener {
            hideAllTabBottom()
            findViewById<View>(R.id.mgBeautyEditorBgTabBeauty).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mgBeautyEditorTvTabBeauty).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mgBeautyEditorImgBeauty).setImageResource(R.drawable.mg_beauty_ic_tab_beauty_select)
            listItemBeauty.clear()
            listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_BEAUTY))
            findViewById<RecyclerView>(R.id.rcViewItem).scrollToPosition(0)
            itemMagicAdapter?.setColorText(
                "#30081F",
                ItemKey.TAB_BEAUTY
            )
            itemMagicAdapter?.notifyDataSetChanged()
        }

        findViewById<RelativeLayout>(R.id.mgBeautyEditorLayoutTabRetouch).setOnClickListener {
            hideAllTabBottom()
            findViewById<View>(R.id.mgBeautyEditorBgTabRetouch).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mgBeautyEditorTvTabRetouch).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mgBeautyEditorImgRetouch).setImageResource(R.drawable.mg_beauty_ic_tab_retouch_select)
            listItemBeauty.clear()
            listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_RE_TOUCH))
            findViewById<RecyclerView>(R.id.rcViewItem).scrollToPosition(0)
            itemMagicAdapter?.setColorText(
                "#30081F",
                ItemKey.TAB_RE_TOUCH
            )
            itemMagicAdapter?.notifyDataSetChanged()
        }

        findViewById<RelativeLayout>(R.id.mgBeautyEditorLayoutTabAdd).setOnClickListener {
            hideAllTabBottom()
            findViewById<View>(R.id.mgBeautyEditorBgTabAdd).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mgBeautyEditorTvTabAdd).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mgBeautyEditorImgAdd).setImageResource(R.drawable.mg_beauty_ic_tab_add_select)
            listItemBeauty.clear()
            listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_ADD))
            findViewById<RecyclerView>(R.id.rcViewItem).scrollToPosition(0)
            itemMagicAdapter?.setColorText(
                "#30081F",
                ItemKey.TAB_ADD
            )
            itemMagicAdapter?.notifyDataSetChanged()

        }

        findViewById<RelativeLayout>(R.id.mgBeautyEditorLayoutTabCreative).setOnClickListener {
            hideAllTabBottom()
            findViewById<View>(R.id.mgBeautyEditorBgTabCreative).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mgBeautyEditorTvTabCreative).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mgBeautyEditorImgCreative).setImageResource(R.drawable.mg_beauty_ic_tab_creative_select)
            listItemBeauty.clear()
            listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_CREATIVE))
            findViewById<RecyclerView>(R.id.rcViewItem).scrollToPosition(0)
            itemMagicAdapter?.setColorText(
                "#30081F",
                ItemKey.TAB_CREATIVE
            )
            itemMagicAdapter?.notifyDataSetChanged()
        }

        findViewById<RelativeLayout>(R.id.mgBeautyEditorLayoutTabEdit).setOnClickListener {
            hideAllTabBottom()
            findViewById<View>(R.id.mgBeautyEditorBgTabEdit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mgBeautyEditorTvTabEdit).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mgBeautyEditorImgEdit).setImageResource(R.drawable.mg_beauty_ic_tab_edit_select)
            listItemBeauty.clear()
            listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_EDIT))
            findViewById<RecyclerView>(R.id.rcViewItem).scrollToPosition(0)
            itemMagicAdapter?.setColorText(
                "#30081F",
                ItemKey.TAB_EDIT
            )
            itemMagicAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Hides every tab's background and label and resets every icon, so each tab handler then only
     * has to highlight its own.
     */
    private fun hideAllTabBottom() {
        findViewById<View>(R.id.mgBeautyEditorBgTabBeauty).visibility = View.GONE
        findViewById<TextView>(R.id.mgBeautyEditorTvTabBeauty).visibility = View.GONE

        findViewById<View>(R.id.mgBeautyEditorBgTabRetouch).visibility = View.GONE
        findViewById<TextView>(R.id.mgBeautyEditorTvTabRetouch).visibility = View.GONE

        findViewById<View>(R.id.mgBeautyEditorBgTabAdd).visibility = View.GONE
        findViewById<TextView>(R.id.mgBeautyEditorTvTabAdd).visibility = View.GONE

        findViewById<View>(R.id.mgBeautyEditorBgTabCreative).visibility = View.GONE
        findViewById<TextView>(R.id.mgBeautyEditorTvTabCreative).visibility = View.GONE

        findViewById<View>(R.id.mgBeautyEditorBgTabEdit).visibility = View.GONE
        findViewById<TextView>(R.id.mgBeautyEditorTvTabEdit).visibility = View.GONE

        findViewById<ImageView>(R.id.mgBeautyEditorImgBeauty).setImageResource(R.drawable.mg_beauty_ic_tab_beauty)
        findViewById<ImageView>(R.id.mgBeautyEditorImgRetouch).setImageResource(R.drawable.mg_beauty_ic_tab_retouch)
        findViewById<ImageView>(R.id.mgBeautyEditorImgAdd).setImageResource(R.drawable.mg_beauty_ic_tab_add)
        findViewById<ImageView>(R.id.mgBeautyEditorImgCreative).setImageResource(R.drawable.mg_beauty_ic_tab_creative)
        findViewById<ImageView>(R.id.mgBeautyEditorImgEdit).setImageResource(R.drawable.mg_beauty_ic_tab_edit)
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Uses only the first returned path. The creative frame and PIP panels receive the decoded
        // bitmap, while the sticker panel receives the path. Any other result code only hides the
        // PIP loading when PIP was the requester.
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    110 -> {
                        val bundle = Objects.requireNonNull(data?.extras)
                        val listPathPhoto =
                            bundle?.getStringArrayList("KEY_GET_IMAGE")

                        if (listPathPhoto.isNullOrEmpty()) {
                            return
                        }
                        g3.photoeditor.photomaker.magic.utils.BitmapUtils.loadBitmap(this, listPathPhoto[0]) { bitmap ->
                            if (actionPickImage == "CATE_CREATIVE_FRAME") {
                                findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView).setBitmapPeopleView(bitmap)
                            } else if (actionPickImage == "TYPE_BEAUTY_PIP") {
                                findViewById<PipMagicView>(R.id.pipMagicView).setBitmapBackground(bitmap)
                            } else if (actionPickImage == "TYPE_BEAUTY_STICKER") {
                                val stickerPath = listPathPhoto[0]
                                findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).setStickerImageOrBody(
                                    stickerPath
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                when (actionPickImage) {
                    "TYPE_BEAUTY_PIP" -> {
                        findViewById<PipMagicView>(R.id.pipMagicView).hideLoading()
                    }
                }
            }
        }
    }

    /**
     * Makes the view visible, then fades it in while sliding it up from 2200 px below, over
     * durationShowView milliseconds.
     */
    private fun showViewAnimation(view: View) {
        view.visibility = View.VISIBLE
        ViewAnimator.animate(view)
            .alpha(0f, 1f)
            .translationY(2200f, 0f)
            .duration(durationShowView)
            .start()
    }

    override fun onBackPressed() {
        // Each press closes at most one panel. The exit dialog appears only when hideAllView
        // reports that nothing was open; its confirm action finishes the activity.
        hideAllView { isBackTask ->
            if (!isBackTask) {
                val dialogExit = DiaLogBackApp(this) { finish() }
                dialogExit.show()
            }
        }

    }

    /**
     * Gives the thumbnail and the watermark overlay container the same fitted size, then rebuilds
     * the mask logo so the overlay lines up with the picture. Nothing happens before a bitmap
     * exists.
     */
    override fun updateSize(width: Int, height: Int) {
        if (bitmapOrigin != null) {
            findViewById<DrawImageView>(R.id.imgThumbBeauty).layoutParams.width = width
            findViewById<DrawImageView>(R.id.imgThumbBeauty).layoutParams.height = height

            findViewById<RelativeLayout>(R.id.rlViewWaterRoot).layoutParams.width = width
            findViewById<RelativeLayout>(R.id.rlViewWaterRoot).layoutParams.height = height

            findViewById<ImageView>(R.id.imgMaskLogo).setImageBitmap(maskLogoFromBitmap())
        }
    }

    private fun setSizeView() {
    }

    /**
     * Returns a transparent layer the size of the photo with only the watermark drawn, in the same
     * place saveFileBeauty uses. Example: for 900 x 1600 the mark is (900 * 0.111).toInt() = 99
     * px, 4 dp in from the bottom-right corner. VIP users get a blank layer, and the result is
     * null when there is no bitmap.
     */
    fun maskLogoFromBitmap(): Bitmap? {
        if (bitmapOrigin == null) {
            return null
        } else {
            val result =
                Bitmap.createBitmap(bitmapOrigin!!.width, bitmapOrigin!!.height, Bitmap.Config.ARGB_8888)
            val sizeWH =
                if (bitmapOrigin!!.width > bitmapOrigin!!.height) bitmapOrigin!!.height else bitmapOrigin!!.width
            val newWH = (sizeWH * 0.111).toInt()
            val water = BitmapUtils.getResizedBitmap(bitmapWater, newWH, newWH)
            val mCanvas = Canvas(result)
            if (!InApp.isVip()) {
                //Water
                val margin = UtilsCateFilterNew.convertDpToPixel(4f, this).toInt()
                mCanvas.drawBitmap(
                    water!!, (bitmapOrigin!!.width - water.width - margin).toFloat(),
                    (bitmapOrigin!!.height - water.height - margin).toFloat(), null
                )
            }
            return result
        }
    }

}
