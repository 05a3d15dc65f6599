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

class BeautyEditorActivity : AppCompatActivity(), DrawImageView.ScaleImageListener {
    private lateinit var displayMetrics: DisplayMetrics
    private var heightBeauty = 0
    private var widthBeauty = 0
    private var diaLogUnlockAds: DiaLogUnlockAds? = null
    var bitmapWater: Bitmap? = null

    var bitmapOrigin: Bitmap? = null
    private var itemMagicAdapter: ItemMagicAdapter? = null
    /**
     * Index into lisBitmapMagic of the bitmap currently shown as bitmapOrigin.
     */
    private var positionUndo = 0
    private var timeStart: Long = 0
    private var vipUtils: VipUtils? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_beauty_editor)
        displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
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
        getSizeViewDraw()
    }

    /**
     * Width and height stay 0 until the first layout pass, so they are read in a global-layout
     * callback and passed to the DrawImageView.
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
                // The listener removes itself, so the sizes are read once; later relayouts do not
                // update widthBeauty or heightBeauty.
                findViewById<RelativeLayout>(R.id.rlViewBeauty).viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun initVip() {
        vipUtils = VipUtils(this) { checkShowAdsPayPremium() }
        vipUtils!!.creative(null)
    }

    private fun checkShowAdsPayPremium() {
        if (InApp.isVip) {
            findViewById<RelativeLayout>(R.id.rlCloseWaterMark).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llAdsBeauty).visibility = View.GONE
            // Also tells AdsManager whether the user is premium, so ads shown later follow the
            // same VIP state.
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
        findViewById<DrawImageView>(R.id.imgThumbBeauty).setCallback(this)
        findViewById<ImageView>(R.id.imgBackBeauty).setOnClickListener { onBackPressed() }
        findViewById<RelativeLayout>(R.id.rlCloseWaterMark).setOnClickListener {
            if (vipUtils != null) vipUtils!!.showVip()
        }
    }

    override fun onPause() {
        super.onPause()
        // The dispersion view is paused only while it is visible, matching the visibility check in
        // onResume.
        if (findViewById<DispersionCustomView>(R.id.mDispersionCustomView).visibility == View.VISIBLE) {
            findViewById<DispersionCustomView>(R.id.mDispersionCustomView).onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // VIP state is checked again on every resume, so buying premium elsewhere hides the
        // watermark button and ads when the user comes back.
        checkShowAdsPayPremium()
        if (findViewById<DispersionCustomView>(R.id.mDispersionCustomView).visibility == View.VISIBLE) {
            findViewById<DispersionCustomView>(R.id.mDispersionCustomView).onResume()
        }
    }

    private fun checkCate() {
        BGChangeMagicView.setDataCallback(null)
        // A non-empty category opens its tool view almost at once (1 ms). An empty one keeps the
        // 500 ms default.
        durationShowView = if (typeCate.isNotEmpty()) 1L else 500L

        when (typeCate) {
            "TYPE_BEAUTY_SKETCH" -> showSketchMagic()
            "TYPE_BEAUTY_SPIRAL" -> {
                showLoading()
                // The loading indicator is shown before segmentation starts. The spiral view gets
                // the cut-out bitmap in the callback. bitmapOrigin must be non-null here.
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
            "TYPE_BEAUTY_SKY" -> showSkyTest(bitmapOrigin!!)
            "TYPE_BEAUTY_LIST_FILTER", "TYPE_BEAUTY_FILTER" -> showBeautyFilter()
            "TYPE_BEAUTY_CHANGE_FACE" -> showChangeFace()
            "TYPE_BEAUTY_GLITCH" -> showGlitchMagic()
            "TYPE_BEAUTY_MIRROR" -> showMirror()
            "TYPE_BEAUTY_COLOR_SPLASH" -> showColorSplash()
        }
    }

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
                    // lisBitmapMagic must hold at least one bitmap, or this index fails.
                    findViewById<DrawImageView>(R.id.imgThumbBeauty).setImageBitmap(
                        lisBitmapMagic[0]
                    )
                }

                override fun OnCustomTouchMoveOut(v: View, event: MotionEvent) {}
                override fun OnCustomTouchUp(v: View, event: MotionEvent) {
                    findViewById<DrawImageView>(R.id.imgThumbBeauty).setImageBitmap(
                        bitmapOrigin
                    )
                }

                override fun OnCustomTouchOther(v: View, event: MotionEvent) {}
            })
    }

    private fun saveFileBeauty() {
        val bitmapOut = Bitmap.createBitmap(
            bitmapOrigin!!.width,
            bitmapOrigin!!.height,
            Bitmap.Config.ARGB_8888
        )
        // The watermark side is 11.1% of the image's shorter edge. For example, a 1080x1920 image
        // gives 1080 * 0.111 = 119.88, truncated to a 119x119 watermark.
        var i = if (bitmapOrigin!!.width > bitmapOrigin!!.height) bitmapOrigin!!.height else bitmapOrigin!!.width
        i = (i * 0.111).toInt()
        bitmapWater = BitmapUtils.getResizedBitmap(bitmapWater, i, i)
        val canvas = Canvas(bitmapOut)
        // The photo is drawn first so the watermark drawn afterwards sits on top of it.
        canvas.drawBitmap(bitmapOrigin!!, 0f, 0f, null)
        if (!InApp.isVip) {
            // Watermark in the bottom-right corner for non-VIP users
            val i1: Int = UtilsCateFilterNew.convertDpToPixel(4f, this).toInt()
            // The watermark's right and bottom edges sit 4dp in from the image's bottom-right
            // corner.
            canvas.drawBitmap(
                bitmapWater!!,
                (bitmapOrigin!!.width - bitmapWater!!.width - i1).toFloat(),
                (bitmapOrigin!!.height - bitmapWater!!.height - i1).toFloat(),
                null
            )
        }
        // The file name is the current time in milliseconds plus ".jpg". The callback gets the
        // saved path.
        FileUtilsEditor(this, {}).saveExternal(
            bitmapOut, "" + System.currentTimeMillis(),
            ".jpg", "image/jpeg", AppConst.FOLDER_SAVE_PHOTO
        ) { path ->
            intentToSave(path)
        }
    }

    private fun intentToSave(path: String) {
        InstanceConnectLibWithAds.showInterstitialWithTime({
            // Ignores a second trigger within 1000 ms of the last one, so SaveBeautyActivity is
            // not started twice in a row. timeStart starts at 0, so the first save always passes.
            if (System.currentTimeMillis() - timeStart > 1000) {
                timeStart = System.currentTimeMillis()
                val intent = Intent(this@BeautyEditorActivity, SaveBeautyActivity::class.java)
                intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path)
                startActivity(intent)
            }
        }, InstanceConnectLibWithAds.time30s)
    }

    private fun undoBeauty() {
        // Index 0 is the oldest entry in lisBitmapMagic, so undo stops there and positionUndo
        // never goes negative.
        if (positionUndo > 0) {
            positionUndo--
            bitmapOrigin = lisBitmapMagic[positionUndo]
            findViewById<DrawImageView>(R.id.imgThumbBeauty).setImageBitmap(bitmapOrigin)
            updateColorToolbar()
            findViewById<DrawImageView>(R.id.imgThumbBeauty).requestLayout()
        }
    }

    private var configBeauty = ConfigBeauty()
    private var listItemBeauty = ArrayList<DataBeauty>()
    private var cateData = ""


    private var lisBitmapMagic = ArrayList<Bitmap>()
    private var lisBitmapTemporary = ArrayList<Bitmap>()
    private var creativeFrameIndex = 0
    private var typeCate = ""
    private var typeCropCartoon = ""
    private var actionPickImage = ""
    private var durationShowView = 500L
    private var sizeAds = 50


}
