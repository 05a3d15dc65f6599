/*
 * Replaces the sky in a photo and lets the user layer an overlay image and an element image on
 * top. A caller passes the photo to setBitmapOrigin. Once the drawing area has been measured, the
 * photo goes through CutBodySDK for a body mask and LoadSkyImage for a sky mask, and the results
 * reach the MGSTouchView that draws everything. The sky, overlay and element catalogs come from a
 * Hawk cache or from the server, and they fill lists that the RecyclerView adapters share. When
 * the user picks an item, Glide loads it and hands it to the touch view. Slider values are kept in
 * fields keyed by small action numbers that checkSeekBar, checkSeekBarTwo and checkProgress all
 * use.
 */
package g3.photoeditor.photomaker.sky.module.ui.customview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.florent37.viewanimator.ViewAnimator
import com.orhanobut.hawk.Hawk

import g3.module.dialogmagic.unlock.TimeAdsManage
import g3.module.libspiralmagic.appinterface.OnListenerApplySpiralFocus
import g3.module.libspiralmagic.ui.customview.FocusBodyAndSkyView
import g3.photoeditor.photomaker.sky.module.R
import g3.photoeditor.photomaker.sky.module.adapter.MGSFolderElementAdapter
import g3.photoeditor.photomaker.sky.module.adapter.MGSFolderOverlayAdapter
import g3.photoeditor.photomaker.sky.module.adapter.MGSFolderSkyAdapter
import g3.photoeditor.photomaker.sky.module.adapter.MGSItemElementAdapter
import g3.photoeditor.photomaker.sky.module.adapter.MGSItemOverlayAdapter
import g3.photoeditor.photomaker.sky.module.adapter.MGSItemSkyAdapter
import g3.photoeditor.photomaker.sky.module.appinterface.MGSOnListenerActionMagicSky
import g3.photoeditor.photomaker.sky.module.apputil.AppDoAsync
import g3.photoeditor.photomaker.sky.module.apputil.ConfigMode
import g3.photoeditor.photomaker.sky.module.apputil.MGSSkyAppUtils
import g3.photoeditor.photomaker.sky.module.apputil.MGSSkyConstant
import g3.photoeditor.photomaker.sky.module.entities.MGSElementResponseModel
import g3.photoeditor.photomaker.sky.module.entities.MGSFolderElementModel
import g3.photoeditor.photomaker.sky.module.entities.MGSFolderOverlayModel
import g3.photoeditor.photomaker.sky.module.entities.MGSFolderSkyModel
import g3.photoeditor.photomaker.sky.module.entities.MGSItemElementModel
import g3.photoeditor.photomaker.sky.module.entities.MGSItemOverlayModel
import g3.photoeditor.photomaker.sky.module.entities.MGSItemSkyModel
import g3.photoeditor.photomaker.sky.module.entities.MGSOverlayResponseModel
import g3.photoeditor.photomaker.sky.module.entities.MGSSkyResponseModel
import g3.photoeditor.photomaker.sky.module.retrofit.remote.MGSDataFactory

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.io.FileOutputStream

import nv.module.changebackgroundsdk.activity.imageseg.CutBodySDK
import nv.module.changebackgroundsdk.activity.imageseg.LoadSkyImage

class MagicSkyView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Set first to the photo exactly as passed to setBitmapOrigin, then replaced by the possibly
     * rescaled copy once body segmentation returns. The no-sky OK button, convertSky and
     * convertSkyFromFocus read it with !!, so they need it set before they run.
     */
    var mBmOrigin: Bitmap? = null
    /**
     * Body mask from CutBodySDK. It is kept so that recallDataWhenComeBackFromFocusInFirstTime can
     * pass it to checkGetDataSky again without segmenting the photo a second time.
     */
    var mBmBody: Bitmap? = null
    /**
     * Measured size of rlDrawView, filled by the global layout listener in setBitmapOrigin. Both
     * values stay 0 until that layout pass runs, and both are passed to Utils.calScaleBm and
     * MGSTouchView.setBitmap.
     */
    var mWidthViewDraw = 0
    var mHeightViewDraw = 0
    /**
     * These flags are true once the user has picked an item in that layer. selectNoneSky,
     * selectNoneOverlay and selectNoneElement highlight the None button only while their flag is
     * false, and each None button sets its flag back to false.
     */
    private var mIsSelectItemSky: Boolean = false
    private var mIsSelectItemOverlay: Boolean = false
    private var mIsSelectItemElement: Boolean = false
    /**
     * Set to true by the OK button on the no-sky screen.
     * recallDataWhenComeBackFromFocusInFirstTime acts only while it is true and clears it, and
     * convertSkyFromFocus uses it to decide whether the focus result should start the sky catalog
     * load.
     */
    var mIsNoSkyInFirstTime: Boolean = false

    var mOnListenerActionMagicSky: MGSOnListenerActionMagicSky? = null

    //sky
    private var mFolderSkyAdapter: MGSFolderSkyAdapter? = null
    private var mItemSkyAdapter: MGSItemSkyAdapter? = null
    /**
     * Set through setUrlSky and read by getDataSkyFromServer. They must be set before the first
     * photo is given whenever no cached catalog exists.
     */
    private var mBaseUrlSky = ""
    private var mUrlSky: String = ""
    /**
     * The adapters receive these same list instances in initRcvFolderSky and initRcvItemSky. Data
     * therefore arrives through addAll followed by notifyDataSetChanged, and the lists are never
     * reassigned in this class.
     */
    private var mListFolderSky: ArrayList<MGSFolderSkyModel> = ArrayList()
    private var mListSkyItem: ArrayList<MGSItemSkyModel> = ArrayList()
    /**
     * Folder index last synced with the item list; -1 means none yet. The fling listener scrolls
     * the folder list two places on either side of it.
     */
    private var mPositionFolder = -1
    /**
     * Guards checkScrollDownUpRcvFolderSky so that the item list gets only one scroll listener,
     * however many times scrollRcv fires.
     */
    private var mIsScrollFolderSkyAdded = false
    private var mPosition = -1
    /**
     * mPositionCurrentOne holds the blend action shown on seek bar one, numbered 6 to 11 (6 =
     * Overlay, 11 = Add). mPositionCurrentTwo holds the sky adjustment shown on seek bar two,
     * numbered 1 to 5 (1 = Feather, 5 = Opacity). checkProgress uses the same numbers.
     */
    private var mPositionCurrentOne = 6
    private var mPositionCurrentTwo = 1
    /**
     * Set by setFolderPositionSky. An empty folder name means no sky is preselected after a load.
     * The item position counts from 1 within the named folder, so 1 selects the folder's first
     * item.
     */
    private var mDefaultNameFolderSky = ""
    private var mDefaultItemPosition = 1

    //overlay
    private var mFolderOverlayAdapter: MGSFolderOverlayAdapter? = null
    private var mItemOverlayAdapter: MGSItemOverlayAdapter? = null
    private var mBaseUrlOverlay = ""
    private var mUrlOverlay: String = ""
    private var mListFolderOverlay: ArrayList<MGSFolderOverlayModel> = ArrayList()
    private var mListOverlayItem: ArrayList<MGSItemOverlayModel> = ArrayList()
    private var mPositionFolderOverlay = -1
    private var mPositionOverlay = -1

    //element
    private var mFolderElementAdapter: MGSFolderElementAdapter? = null
    private var mItemElementAdapter: MGSItemElementAdapter? = null
    private var mBaseUrlElement = ""
    private var mUrlElement: String = ""
    private var mListFolderElement: ArrayList<MGSFolderElementModel> = ArrayList()
    private var mListElementItem: ArrayList<MGSItemElementModel> = ArrayList()
    private var mPositionFolderElement = -1
    private var mPositionElement = -1

    /**
     * Current value of each sky adjustment. They are kept per action so that switching actions
     * restores the earlier value. resetSeekBar writes these same defaults back, and
     * mProgressFeather also sets how much the first sky mask is feathered.
     */
    private var mProgressFeather = 10
    private var mProgressHorizon = 0
    private var mProgressHorizontal = 50
    private var mProgressVertical = 50
    private var mProgressOpacity = 70

    /**
     * Current strength of each blend action. Every action starts at 30, and resetSeekBar writes 30
     * back whenever a new sky image is applied.
     */
    private var mProgressOverlay = 30
    private var mProgressMultiple = 30
    private var mProgressLighten = 30
    private var mProgressScreen = 30
    private var mProgressDarken = 30
    private var mProgressAdd = 30

    /**
     * Only stores the values. They take effect on the next server request, which happens only
     * while the sky list is empty and the cache counter calls for a refresh.
     */
    fun setUrlSky(baseUrl: String, urlSky: String) {
        this.mBaseUrlSky = baseUrl
        this.mUrlSky = urlSky
    }

    fun setUrlOverlay(baseUrl: String, urlOverlay: String) {
        this.mBaseUrlOverlay = baseUrl
        this.mUrlOverlay = urlOverlay
    }

    fun setUrlElement(baseUrl: String, urlElement: String) {
        this.mBaseUrlElement = baseUrl
        this.mUrlElement = urlElement
    }

    init {
        // The layout is inflated with this view as its parent and attached to it, so the
        // findViewById calls in initView find the child views at once.
        LayoutInflater.from(context).inflate(R.layout.mg_new_sky_layout_main, this, true)
        // Hawk is initialised before initView and before any catalog load, because every load path
        // reads its cache and counter keys through Hawk.
        Hawk.init(context).build()
        // initView creates the six adapters here. Later code such as resetView, the None buttons
        // and the read paths dereferences them with !!, relying on this having run.
        initView()
    }

    /**
     * The item adapters' lock callbacks record the locked item's position and folder name here.
     * updateItemCate reads both after the host reports an unlock, and the folder name gets a Sky,
     * Overlay or Element suffix to tell the layers apart.
     */
    private var positionAds = -1
    private var nameFolderAds = ""
    private var folderAddItem = ""
    private var listCateCache: ArrayList<String> = ArrayList()

    /**
     * Only wires listeners and adapters. No data is loaded until setBitmapOrigin runs or the
     * overlay or element tab is opened.
     */
    private fun initView() {
        onClick()
        onClickMenuAction()
        onClickLayoutNone()

        initRcvFolderSky()
        initRcvItemSky()

        initRcvFolderOverlay()
        initRcvItemOverlay()

        initRcvFolderElement()
        initRcvItemElement()

        onClickActionElement()

        listenerSpiralFocus()
    }

    /**
     * Starts editing a new photo. It hides the no-sky screen, shows the loader and clears the
     * previous state through resetView, then defers the real work until rlDrawView has a measured
     * size.
     */
    fun setBitmapOrigin(bmOrigin: Bitmap) {
        findViewById<View>(R.id.mgSkyLayoutNoSky).visibility = View.GONE
        this.mBmOrigin = bmOrigin
        showLoading()
        resetView()
        // The draw area may not be laid out yet, so its width and height are read in a global
        // layout callback. The callback removes itself at its end, which means the segmentation
        // runs once per call to this method.
        findViewById<View>(R.id.rlDrawView).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                this@MagicSkyView.mWidthViewDraw = this@MagicSkyView.findViewById<View>(R.id.rlDrawView).width
                this@MagicSkyView.mHeightViewDraw = this@MagicSkyView.findViewById<View>(R.id.rlDrawView).height
                (this@MagicSkyView.getContext() as Activity).runOnUiThread(object : Runnable {
                    var bitmap: Bitmap = bmOrigin

                    override fun run() {
                        // The photo is resized only when one side is 500 px or less. For example,
                        // a 1200x800 photo passes unchanged, while a 400x300 one is resized to the
                        // width (first) and height (second) that Utils.calScaleBm returns for the
                        // measured draw area.
                        if (bitmap.height <= 500 || bitmap.width <= 500) {
                            val infoImage = Utils.calScaleBm(
                                bitmap, this@MagicSkyView.mWidthViewDraw,
                                this@MagicSkyView.mHeightViewDraw
                            )
                            bitmap = Bitmap.createScaledBitmap(
                                bitmap,
                                infoImage.first.toInt(),
                                infoImage.second.toInt(),
                                true
                            )
                        }
                        // The bitmap passed on, possibly resized, is the one that the body mask,
                        // the sky mask and the touch view all share from here on.
                        this@MagicSkyView.cutBodyFromBitmapFirstTime(bitmap)
                    }
                })
                this@MagicSkyView.findViewById<View>(R.id.rlDrawView).viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
            }
        })
    }

    /**
     * Sets alpha and visibility directly, with no animation, unlike the fade-in used on other
     * loading paths.
     */
    private fun showLoading() {
        findViewById<RelativeLayout>(R.id.mgSkyProgressBarLoading).alpha = 1f
        findViewById<RelativeLayout>(R.id.mgSkyProgressBarLoading).visibility = View.VISIBLE
    }

    /**
     * Segments the body first, then detects the sky. When the SDK throws, no further step of the
     * chain runs and the loading overlay fades out.
     */
    private fun cutBodyFromBitmapFirstTime(bmOrigin: Bitmap) {
        try {
            // The callback stores both the body mask and the bitmap that was segmented before sky
            // detection starts. Later steps read mBmOrigin and mBmBody and need both to match the
            // same size.
            CutBodySDK(this@MagicSkyView.context) { bmBody: Bitmap ->
                AppDoAsync {
                    mBmBody = bmBody
                    mBmOrigin = bmOrigin
                    cutSkyFromBitmapFirstTime(bmBody, bmOrigin)
                }
            }.onCreate(bmOrigin)
        } catch (e: Exception) {
            // The catch only covers exceptions thrown while CutBodySDK is built or while onCreate
            // runs. Anything thrown later inside the callback is not caught here.
            MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
        }
    }

    /**
     * Detects the sky in bmOrigin. If the mask shows no sky, the no-sky screen is shown. Otherwise
     * the mask is stored, feathered and passed on to the catalog step. The callback's own bmOrigin
     * shadows this parameter and is the one passed on to checkGetDataSky.
     */
    internal fun cutSkyFromBitmapFirstTime(bmBody: Bitmap?, bmOrigin: Bitmap) {
        LoadSkyImage(context) { bmSky: Bitmap, bmOrigin: Bitmap ->
            if (!MGSFindHorizon().isBitmapSky(bmSky, 10)) {
                // MGSFindHorizon.isBitmapSky rejects the mask, so the user sees the no-sky screen
                // and the loader fades out. No catalog is loaded until the OK button and the focus
                // view lead to recallDataWhenComeBackFromFocusInFirstTime.
                findViewById<View>(R.id.mgSkyLayoutNoSky).visibility = View.VISIBLE
                (this@MagicSkyView.context as Activity).runOnUiThread {
                    MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
                }
            } else {
                // The mask is stored unfeathered so that checkProgress case 1 and convertSky can
                // rebuild from it later. Only the feathered copy, made with the current feather
                // value (10 by default), goes on to checkGetDataSky.
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setBitmapSkyOrigin(bmSky)
                val bmFeather = MGSFindHorizon().feather(bmSky, mProgressFeather)
                (this@MagicSkyView.context as Activity).runOnUiThread {
                    checkGetDataSky(bmFeather, bmOrigin, bmBody)
                }
            }
        }.loadImage(bmOrigin, 2)
    }

    private fun onClickMenuAction() {
        // The three menu entries switch between the Sky, Overlay and Element tabs. Opening the
        // Overlay or Element tab also loads that catalog the first time.
        findViewById<RelativeLayout>(R.id.rlViewSky).setOnClickListener {
            print(false)
        }
        findViewById<LinearLayout>(R.id.mgSkyLayoutMenuSky).setOnClickListener {
            showTabSky()
        }

        findViewById<LinearLayout>(R.id.mgSkyLayoutMenuOverlay).setOnClickListener {
            showTabOverlay()
        }

        findViewById<LinearLayout>(R.id.mgSkyLayoutMenuElement).setOnClickListener {
            showTabElement()
        }
    }

    private fun onClickLayoutNone() {
        findViewById<RelativeLayout>(R.id.mpSkyItemLayoutActionNone).setOnClickListener {
            // Clears the sky layer. The adapter loses its selection, the folder list goes back to
            // index 0 and the touch view receives a null sky at full alpha. The flag is cleared
            // before selectNoneSky so that the None button actually gets highlighted.
            mItemSkyAdapter!!.resetView()
            mFolderSkyAdapter!!.setPositionSelected(0)
            findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setBitmapSkyServer(null, 255)
            mIsSelectItemSky = false
            selectNoneSky()
        }

        findViewById<RelativeLayout>(R.id.mpSkyItemLayoutActionNoneOverlay).setOnClickListener {
            // Removing the overlay passes a null bitmap with PorterDuff.Mode.CLEAR. The overlay
            // seek bar is hidden again because it only makes sense while an overlay is applied.
            findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setOverlayBitmap(null, 255, PorterDuff.Mode.CLEAR)
            mItemOverlayAdapter!!.resetView()
            mFolderOverlayAdapter!!.setPositionSelected(0)
            findViewById<LinearLayout>(R.id.mgSkyLayoutSeekbarOverlay).visibility = View.GONE
            mIsSelectItemOverlay = false
            selectNoneOverlay()
        }

        findViewById<RelativeLayout>(R.id.mpSkyItemLayoutActionNoneElement).setOnClickListener {
            findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setElementBitmap(null, 255, PorterDuff.Mode.CLEAR)
            mItemElementAdapter!!.resetView()
            mFolderElementAdapter!!.setPositionSelected(0)
            mIsSelectItemElement = false
            selectNoneElement()
        }
    }

    private fun selectNoneSky() {
        // Highlights the None button only while no sky item is selected. Opening the Sky tab after
        // picking an item therefore leaves the None button unselected.
        if (!mIsSelectItemSky) {
            findViewById<RelativeLayout>(R.id.mpSkyItemLayoutActionNone).setBackgroundResource(R.drawable.mg_sky_bg_item_none_select_new)
            findViewById<ImageView>(R.id.mpSkyItemNoneEffect).setImageResource(R.drawable.mg_sky_ic_none)
            findViewById<TextView>(R.id.mgTvNoneSky).setTextColor(resources.getColor(R.color.white))
        }
    }

    private fun unSelectNoneSky() {
        findViewById<RelativeLayout>(R.id.mpSkyItemLayoutActionNone).setBackgroundResource(R.drawable.mg_sky_bg_item_none_unselect_new)
        findViewById<ImageView>(R.id.mpSkyItemNoneEffect).setImageResource(R.drawable.ic_none_unselect)
        findViewById<TextView>(R.id.mgTvNoneSky).setTextColor(resources.getColor(R.color.color_tv_unselect_none))
    }

    private fun selectNoneOverlay() {
        if (!mIsSelectItemOverlay) {
            findViewById<RelativeLayout>(R.id.mpSkyItemLayoutActionNoneOverlay).setBackgroundResource(R.drawable.mg_sky_bg_item_none_select_new)
            findViewById<ImageView>(R.id.mpSkyItemNoneEffectOverlay).setImageResource(R.drawable.mg_sky_ic_none)
            findViewById<TextView>(R.id.mgTvNoneOverlay).setTextColor(resources.getColor(R.color.white))
        }
    }

    private fun unSelectNoneOverlay() {
        findViewById<RelativeLayout>(R.id.mpSkyItemLayoutActionNoneOverlay).setBackgroundResource(R.drawable.mg_sky_bg_item_none_unselect_new)
        findViewById<ImageView>(R.id.mpSkyItemNoneEffectOverlay).setImageResource(R.drawable.ic_none_unselect)
        findViewById<TextView>(R.id.mgTvNoneOverlay).setTextColor(resources.getColor(R.color.color_tv_unselect_none))
    }

    private fun selectNoneElement() {
        if (!mIsSelectItemElement) {
            findViewById<RelativeLayout>(R.id.mpSkyItemLayoutActionNoneElement).setBackgroundResource(R.drawable.mg_sky_bg_item_none_select_new)
            findViewById<ImageView>(R.id.mpSkyItemNoneEffectElement).setImageResource(R.drawable.mg_sky_ic_none)
            findViewById<TextView>(R.id.mgTvNone).setTextColor(resources.getColor(R.color.white))
        }
    }

    private fun unSelectNoneElement() {
        findViewById<RelativeLayout>(R.id.mpSkyItemLayoutActionNoneElement).setBackgroundResource(R.drawable.mg_sky_bg_item_none_unselect_new)
        findViewById<ImageView>(R.id.mpSkyItemNoneEffectElement).setImageResource(R.drawable.ic_none_unselect)
        findViewById<TextView>(R.id.mgTvNone).setTextColor(resources.getColor(R.color.color_tv_unselect_none))
    }

    private fun showTabSky() {
        // showOverlaySeekBar runs first and resetViewMenuAction then hides all three tab lists.
        // Only after that are this tab's icon, label and lists shown, and both detail panels made
        // invisible.
        showOverlaySeekBar(false)
        resetViewMenuAction()
        val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.segoe_ui_bold)
        val color = Color.parseColor("#30081F")
        findViewById<ImageView>(R.id.mgSkyIvMenuSky).setImageResource(R.drawable.mg_sky_ic_mirror)
        findViewById<TextView>(R.id.mgSkyTvMenuSky).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvMenuSky).setTextColor(color)

        findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChild).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.mgSkyLayoutAction).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.mgSkyLayoutActionElement).visibility = View.INVISIBLE
        selectNoneSky()
    }

    private fun showTabOverlay() {
        showOverlaySeekBar(true)
        resetViewMenuAction()
        val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.segoe_ui_bold)
        val color = Color.parseColor("#30081F")
        findViewById<ImageView>(R.id.mgSkyIvMenuOverlay).setImageResource(R.drawable.ic_mg_sky_ic_overlay_select)
        findViewById<TextView>(R.id.mgSkyTvMenuOverlay).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvMenuOverlay).setTextColor(color)

        findViewById<RecyclerView>(R.id.mgSkyRcvFolderOverlay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChildOverlay).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.mgSkyLayoutAction).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.mgSkyLayoutActionElement).visibility = View.INVISIBLE
        selectNoneOverlay()
        // showOverlaySeekBar(true) made the overlay seek bar visible, but it is hidden again here.
        // It reappears only when an overlay item is picked, while the focus button stays hidden on
        // this tab.
        findViewById<LinearLayout>(R.id.mgSkyLayoutSeekbarOverlay).visibility = View.GONE
        // Loads the overlay catalog the first time the tab is opened. Later visits only refresh
        // the adapters and the unlock state.
        checkGetDataOverlay()
    }

    private fun showTabElement() {
        showOverlaySeekBar(false)
        resetViewMenuAction()
        val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.segoe_ui_bold)
        val color = Color.parseColor("#30081F")
        findViewById<ImageView>(R.id.mgSkyIvMenuElement).setImageResource(R.drawable.ic_mg_sky_ic_element_select)
        findViewById<TextView>(R.id.mgSkyTvMenuElement).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvMenuElement).setTextColor(color)

        findViewById<RecyclerView>(R.id.mgSkyRcvFolderElement).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChildElement).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.mgSkyLayoutAction).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.mgSkyLayoutActionElement).visibility = View.INVISIBLE
        selectNoneElement()
        checkGetDataElement()
    }

    //Action cancel tick
    private fun onClick() {
        findViewById<ImageView>(R.id.mgMagicIvCancel).setOnClickListener {
            // Plays a short press animation on the cancel icon and then tells the host. Nothing in
            // this view is reset.
            ViewAnimator
                .animate(findViewById<ImageView>(R.id.mgMagicIvCancel))
                .scale(0.8f, 1f)
                .duration(100)
                .start()
            if (mOnListenerActionMagicSky != null) {
                mOnListenerActionMagicSky!!.onClickCancel()
            }
        }
        // Applying fades the loader in and asks the touch view to render the result through
        // saveOrigin. Its callback fades the loader out and passes the rendered bitmap to the
        // host's onClickApply.
        findViewById<ImageView>(R.id.mgMagicIvTick).setOnClickListener {
            (context as Activity).runOnUiThread {
                MGSSkyAppUtils().fadeInView(findViewById(R.id.mgSkyProgressBarLoading))
            }
            findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).saveOrigin { bitmap ->
                (context as Activity).runOnUiThread {
                    MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
                }
                mOnListenerActionMagicSky?.onClickApply(bitmap)
            }
        }
        findViewById<RelativeLayout>(R.id.mgSkyIvFocusMain).setOnClickListener {
            // Opens the focus editor with the touch view's photo and convertSky's result, which is
            // the photo with the current sky mask removed. getBitmapOrigin!! requires that
            // setBitmap has already run.
            findViewById<FocusBodyAndSkyView>(R.id.mFocusNewSkyCustomView).visibility = View.VISIBLE
            findViewById<FocusBodyAndSkyView>(R.id.mFocusNewSkyCustomView).setBitmapOrigin(
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView)
                    .getBitmapOrigin()!!, convertSky()
            )
        }
        findViewById<RelativeLayout>(R.id.mgSkyTvOk).setOnClickListener {
            ViewAnimator
                .animate(findViewById<RelativeLayout>(R.id.mgSkyTvOk))
                .scale(0.8f, 1f)
                .duration(100)
                .start()
            // The OK button on the no-sky screen. It marks the no-sky path and opens the focus
            // editor with the photo and an empty ARGB_8888 bitmap of the same size, which starts
            // fully transparent, in place of a sky-removed image.
            findViewById<View>(R.id.mgSkyLayoutNoSky).visibility = View.GONE
            mIsNoSkyInFirstTime = true
            val bitmap = Bitmap.createBitmap(
                mBmOrigin!!.width,
                mBmOrigin!!.height,
                Bitmap.Config.ARGB_8888
            )
            findViewById<FocusBodyAndSkyView>(R.id.mFocusNewSkyCustomView).visibility = View.VISIBLE
            findViewById<FocusBodyAndSkyView>(R.id.mFocusNewSkyCustomView).setBitmapOrigin(mBmOrigin!!, bitmap)
        }

        //Click action element
        findViewById<RelativeLayout>(R.id.mgSkyIvArrowActionElement).setOnClickListener {
            // Closes the element detail panel with the slide-down animation and shows the element
            // folder and item lists again.
            hideLayoutDetail(findViewById(R.id.mgSkyLayoutActionElement))
            findViewById<RecyclerView>(R.id.mgSkyRcvFolderElement).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChildElement).visibility = View.VISIBLE
        }

        // The five sky adjustments share seek bar two under numbers 1 to 5, and the six blend
        // actions below share seek bar one under numbers 6 to 11. Each handler restyles its button
        // group before loading the stored value.
        findViewById<TextView>(R.id.mgSkyTvActionFeather).setOnClickListener {
            clickViewActionTwo(findViewById(R.id.mgSkyTvActionFeather))
            checkSeekBarTwo(1)
        }
        findViewById<TextView>(R.id.mgSkyTvActionHorizon).setOnClickListener {
            clickViewActionTwo(findViewById(R.id.mgSkyTvActionHorizon))
            checkSeekBarTwo(2)
        }
        findViewById<TextView>(R.id.mgSkyTvActionHorizontal).setOnClickListener {
            clickViewActionTwo(findViewById(R.id.mgSkyTvActionHorizontal))
            checkSeekBarTwo(3)
        }
        findViewById<TextView>(R.id.mgSkyTvActionVertical).setOnClickListener {
            clickViewActionTwo(findViewById(R.id.mgSkyTvActionVertical))
            checkSeekBarTwo(4)
        }
        findViewById<TextView>(R.id.mgSkyTvActionOpacity).setOnClickListener {
            clickViewActionTwo(findViewById(R.id.mgSkyTvActionOpacity))
            checkSeekBarTwo(5)
        }
        findViewById<TextView>(R.id.mgSkyTvActionOverlay).setOnClickListener {
            clickViewAction(findViewById(R.id.mgSkyTvActionOverlay))
            checkSeekBar(6)
        }
        findViewById<TextView>(R.id.mgSkyTvActionMultiple).setOnClickListener {
            clickViewAction(findViewById(R.id.mgSkyTvActionMultiple))
            checkSeekBar(7)
        }
        findViewById<TextView>(R.id.mgSkyTvActionLighten).setOnClickListener {
            clickViewAction(findViewById(R.id.mgSkyTvActionLighten))
            checkSeekBar(8)
        }
        findViewById<TextView>(R.id.mgSkyTvActionScreen).setOnClickListener {
            clickViewAction(findViewById(R.id.mgSkyTvActionScreen))
            checkSeekBar(9)
        }
        findViewById<TextView>(R.id.mgSkyTvActionDarken).setOnClickListener {
            clickViewAction(findViewById(R.id.mgSkyTvActionDarken))
            checkSeekBar(10)
        }
        findViewById<TextView>(R.id.mgSkyTvActionAdd).setOnClickListener {
            clickViewAction(findViewById(R.id.mgSkyTvActionAdd))
            checkSeekBar(11)
        }

        // Closes the sky detail panel and shows the sky folder and item lists again.
        findViewById<RelativeLayout>(R.id.mgSkyIvArrowAction).setOnClickListener {
            hideLayoutDetail(findViewById(R.id.mgSkyLayoutAction))
            findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChild).visibility = View.VISIBLE
        }
        // The seek bar listeners are attached last, after all click handlers exist. checkSeekBar
        // and checkSeekBarTwo only ever run later, from user clicks.
        onListenerSeekBar()
    }

    //for one
    private fun checkSeekBar(pos: Int) {
        // Makes seek bar one show blend action pos (6 to 11). It restores that action's stored
        // value and tells the touch view to use its mode. Setting progress fires the listener when
        // the value changes, and the listener then reapplies the alpha through checkProgress.
        // Other numbers only update mPositionCurrentOne.
        mPositionCurrentOne = pos
        when (pos) {
            6 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionOne).progress = mProgressOverlay
                findViewById<TextView>(R.id.mgSkyTvActionProgressOne).text = mProgressOverlay.toString()
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(6))
            }
            7 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionOne).progress = mProgressMultiple
                findViewById<TextView>(R.id.mgSkyTvActionProgressOne).text = mProgressMultiple.toString()
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(7))
            }
            8 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionOne).progress = mProgressLighten
                findViewById<TextView>(R.id.mgSkyTvActionProgressOne).text = mProgressLighten.toString()
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(8))
            }
            9 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionOne).progress = mProgressScreen
                findViewById<TextView>(R.id.mgSkyTvActionProgressOne).text = mProgressScreen.toString()
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(9))
            }
            10 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionOne).progress = mProgressDarken
                findViewById<TextView>(R.id.mgSkyTvActionProgressOne).text = mProgressDarken.toString()
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(10))
            }
            11 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionOne).progress = mProgressAdd
                findViewById<TextView>(R.id.mgSkyTvActionProgressOne).text = mProgressAdd.toString()
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(11))
            }
            else -> {
            }
        }
    }


    private fun onListenerSeekBar() {
        // Seek bar one applies every change at once, reading mPositionCurrentOne to decide which
        // blend action receives it. The same path handles both user drags and programmatic
        // setProgress calls.
        findViewById<SeekBar>(R.id.mgSkySeekBarActionOne).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.mgSkyTvActionProgressOne).text = progress.toString()
                checkProgress(mPositionCurrentOne, seekBar.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        findViewById<SeekBar>(R.id.mgSkySeekBarActionTwo).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.mgSkyTvActionProgressTwo).text = progress.toString()
                // For actions 2 to 5, each change is applied while dragging. Feather (1) is
                // skipped here because every feather step rebuilds the whole focus bitmap from the
                // sky mask.
                if (mPositionCurrentTwo != 1) {
                    checkProgress(mPositionCurrentTwo, seekBar.progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Feather is applied once, when the drag ends. setProgress calls made by
                // checkSeekBarTwo therefore update the label for feather but do not rebuild the
                // mask.
                if (mPositionCurrentTwo == 1) {
                    checkProgress(mPositionCurrentTwo, seekBar.progress)
                }
            }
        })


        findViewById<SeekBar>(R.id.mgSkySeekBarActionOverlay).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.mgSkyTvActionProgressOverlay).text = progress.toString()
                // Converts progress on a 0-100 scale to a float alpha on a 0-255 scale. For
                // example, 30 gives 30 / 100 * 255 = 76.5, which is passed as is without rounding.
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setOverlayAlpha((progress / 100f) * 255)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        findViewById<SeekBar>(R.id.mgSkySeekBarActionElement).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.mgSkyTvActionProgressElement).text = progress.toString()
                // Unlike the overlay bar, the element bar passes the raw progress to
                // setAlphaElement, without scaling it to 0-255.
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setAlphaElement(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    private fun checkProgress(pos: Int, progress: Int) {
        // Stores the value for action pos and pushes it to the touch view, using the same numbers
        // as checkSeekBar and checkSeekBarTwo. Unknown numbers do nothing.
        when (pos) {
            1 -> {
                mProgressFeather = progress
                // Feather is rebuilt from the unfeathered sky mask each time, so values do not
                // compound. If no mask exists yet, only the stored value changes.
                val bmOrigin = findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).getBitmapSkyOrigin()
                if (bmOrigin != null) {
                    val bmFeather = MGSFindHorizon().feather(bmOrigin, progress)
                    findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setBitmapSkyFocus(bmFeather)
                }
            }
            2 -> {
                mProgressHorizon = progress
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setProgressHorizon(progress)

            }
            3 -> {
                mProgressHorizontal = progress
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setProgressXSky(progress)
            }
            4 -> {
                mProgressVertical = progress
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setProgressYSky(progress)
            }
            5 -> {
                mProgressOpacity = progress
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setProgressAlphaSky(progress)
            }
            6 -> {
                // Each blend case sets its mode again before the alpha, because one touch view
                // paint mode serves all six actions. For example, moving from Multiple to Overlay
                // applies Overlay's mode together with the new alpha.
                mProgressOverlay = progress
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(6))
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setAlphaMode(progress)
            }
            7 -> {
                mProgressMultiple = progress
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(7))
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setAlphaMode(progress)
            }
            8 -> {
                mProgressLighten = progress
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(8))
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setAlphaMode(progress)
            }
            9 -> {
                mProgressScreen = progress
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(9))
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setAlphaMode(progress)
            }
            10 -> {
                mProgressDarken = progress
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(10))
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setAlphaMode(progress)
            }
            11 -> {
                mProgressAdd = progress
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setModePaint(ConfigMode().getModeImage(11))
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setAlphaMode(progress)
            }
            else -> {
            }
        }
    }

    private fun onClickActionElement() {
        // Body selects changeScene(false) and Scene selects changeScene(true). The brush card
        // slides between 0 and 70 dp to mark the active choice, and the label colours swap to
        // match.
        findViewById<TextView>(R.id.mgSkyTvBody).setOnClickListener {
            setVisibleElementView(false)
            ViewAnimator.animate(findViewById<View>(R.id.cardViewBrush)).translationX(
                convertDpToPixel(70f, context),
                convertDpToPixel(0f, context)
            )
                .duration(100).start()
            findViewById<TextView>(R.id.mgSkyTvBody).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.mgSkyTvScene)
                .setTextColor(resources.getColor(R.color.color_unselect_tv_action_element))
        }
        findViewById<TextView>(R.id.mgSkyTvScene).setOnClickListener {
            setVisibleElementView(true)
            ViewAnimator.animate(findViewById<View>(R.id.cardViewBrush)).translationX(
                convertDpToPixel(0f, context),
                convertDpToPixel(70f, context)
            )
                .duration(100).start()
            findViewById<TextView>(R.id.mgSkyTvBody).setTextColor(resources.getColor(R.color.color_unselect_tv_action_element))
            findViewById<TextView>(R.id.mgSkyTvScene).setTextColor(resources.getColor(R.color.white))
        }
    }

    private fun convertDpToPixel(dp: Float, context: Context): Float {
        // Scales by densityDpi over DisplayMetrics.DENSITY_DEFAULT (160). For example, 70 dp on a
        // 480 dpi screen gives 70 * 3 = 210 px.
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }


    private fun setVisibleElementView(check: Boolean) {
        findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).changeScene(check)
    }

    private fun clickViewAction(tv: TextView) {
        // Turns all six blend buttons back to the regular font, grey and no background, then bolds
        // and highlights the tapped one. Its text is copied into the panel's title so the title
        // follows the selection.
        val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.segoe_ui_regular)
        val color = Color.parseColor("#97A1BD")

        val typefaceSelect: Typeface? = ResourcesCompat.getFont(context, R.font.segoe_ui_bold)
        val colorSelect = Color.parseColor("#ffffff")

        findViewById<TextView>(R.id.mgSkyTvActionOverlay).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionOverlay).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionOverlay).background = null

        findViewById<TextView>(R.id.mgSkyTvActionMultiple).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionMultiple).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionMultiple).background = null


        findViewById<TextView>(R.id.mgSkyTvActionLighten).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionLighten).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionLighten).background = null

        findViewById<TextView>(R.id.mgSkyTvActionScreen).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionScreen).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionScreen).background = null

        findViewById<TextView>(R.id.mgSkyTvActionDarken).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionDarken).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionDarken).background = null

        findViewById<TextView>(R.id.mgSkyTvActionAdd).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionAdd).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionAdd).background = null

        tv.typeface = typefaceSelect
        tv.setTextColor(colorSelect)
        tv.setBackgroundResource(R.drawable.mg_sky_bg_item_action)
        findViewById<TextView>(R.id.mgSkyTvActionNameOne).text = tv.text
    }

    private fun clickViewActionTwo(tv: TextView) {
        // The same restyling for the five sky adjustment buttons, with the tapped button's text
        // copied to the title of seek bar two.
        val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.segoe_ui_regular)
        val color = Color.parseColor("#97A1BD")

        val typefaceSelect: Typeface? = ResourcesCompat.getFont(context, R.font.segoe_ui_bold)
        val colorSelect = Color.parseColor("#ffffff")

        findViewById<TextView>(R.id.mgSkyTvActionFeather).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionFeather).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionFeather).background = null

        findViewById<TextView>(R.id.mgSkyTvActionHorizon).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionHorizon).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionHorizon).background = null


        findViewById<TextView>(R.id.mgSkyTvActionHorizontal).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionHorizontal).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionHorizontal).background = null

        findViewById<TextView>(R.id.mgSkyTvActionVertical).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionVertical).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionVertical).background = null


        findViewById<TextView>(R.id.mgSkyTvActionOpacity).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvActionOpacity).setTextColor(color)
        findViewById<TextView>(R.id.mgSkyTvActionOpacity).background = null

        tv.typeface = typefaceSelect
        tv.setTextColor(colorSelect)
        tv.setBackgroundResource(R.drawable.mg_sky_bg_item_action)
        findViewById<TextView>(R.id.mgSkyTvActionNameTwo).text = tv.text
    }

    private fun checkSeekBarTwo(pos: Int) {
        // Records pos (1 to 5) as the current seek bar two action and shows its stored value.
        // Because of the listener, setting progress reapplies the value for 2 to 5 when it
        // changes, but not for feather.
        mPositionCurrentTwo = pos
        when (pos) {
            1 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionTwo).progress = mProgressFeather
                findViewById<TextView>(R.id.mgSkyTvActionProgressTwo).text = mProgressFeather.toString()
            }
            2 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionTwo).progress = mProgressHorizon
                findViewById<TextView>(R.id.mgSkyTvActionProgressTwo).text = mProgressHorizon.toString()
            }
            3 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionTwo).progress = mProgressHorizontal
                findViewById<TextView>(R.id.mgSkyTvActionProgressTwo).text = mProgressHorizontal.toString()
            }
            4 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionTwo).progress = mProgressVertical
                findViewById<TextView>(R.id.mgSkyTvActionProgressTwo).text = mProgressVertical.toString()
            }
            5 -> {
                findViewById<SeekBar>(R.id.mgSkySeekBarActionTwo).progress = mProgressOpacity
                findViewById<TextView>(R.id.mgSkyTvActionProgressTwo).text = mProgressOpacity.toString()
            }
            else -> {
            }
        }
    }

    private fun setBitmapForSkyView(
        bmSky: Bitmap?,
        bmOrigin: Bitmap?,
        bmBody: Bitmap?,
    ) {
        // Hands the photo, feathered sky mask and body mask to the touch view together with the
        // measured draw size, before any catalog sky is applied on top.
        findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setBitmap(bmOrigin, bmSky, bmBody, mWidthViewDraw, mHeightViewDraw)
        // With a preset folder name, every folder whose name matches selects one sky and applies
        // it through applySky, which fades the loader out once Glide delivers. With no preset, the
        // loader is faded out here instead.
        if (mDefaultNameFolderSky.isNotEmpty()) {
            for (index in 0 until mListFolderSky.size) {
                if (mDefaultNameFolderSky == mListFolderSky[index].getName_folder()) {
                    mPositionFolder = index
                    for (index_child in 0 until mListSkyItem.size) {
                        if (mListSkyItem[index_child].getPositionParent() == index) {
                            // The first item of the folder is found by its positionParent, and
                            // mDefaultItemPosition then counts from it starting at 1. For example,
                            // if the folder's first item is at list index 12 and the preset
                            // position is 3, the item at 14 is chosen.
                            val index_item = index_child + mDefaultItemPosition - 1
                            mFolderSkyAdapter!!.setPositionSelected(index)
                            findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).scrollToPosition(index)
                            mItemSkyAdapter!!.setPositionItemSky(index_item)
                            mPositionFolder = index
                            mPosition = index

                            applySky(
                                mListSkyItem[index_item].getPriviewUrl(),
                                mListSkyItem[index_item].getAlpha()
                            )
                            // break leaves only the inner item loop. The outer loop keeps
                            // comparing folder names, so a duplicate folder name would apply a
                            // second sky.
                            break
                        }
                    }
                }
            }
        } else {
            (context as Activity).runOnUiThread {
                MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
            }
        }
    }

    private fun checkGetDataSky(
        bmSky: Bitmap?,
        bmOrigin: Bitmap?,
        bmBody: Bitmap?,
    ) {
        // On later photos the catalog is already in memory. Only the unlock state and the adapters
        // are refreshed before the new masks are set, and nothing is read from the cache or the
        // network.
        if (mListFolderSky.isNotEmpty()) {
            checkTimeAds()
            mFolderSkyAdapter!!.notifyDataSetChanged()
            mItemSkyAdapter!!.notifyDataSetChanged()
            setBitmapForSkyView(bmSky, bmOrigin, bmBody)
        } else {
            getDataSkyFromServerOrHawk(bmSky, bmOrigin, bmBody)
        }
    }

    private fun getDataSkyFromServerOrHawk(
        bitmapCut: Bitmap?,
        bitmapOrigin: Bitmap?,
        bmBody: Bitmap?,
    ) {
        // Hawk returns 0 for a missing counter, so a fresh install counts as due for a server
        // refresh.
        val countLoadDataHawk =
            Hawk.get("U2_HAWK_KEY_COUNT_LOAD_DATA_SKY", 0)
        val dataCache: MGSSkyResponseModel? =
            Hawk.get("U2_HAWK_CACHE_DATA_SKY", null)
        // Any cached catalog is shown at once, before the counter decides whether the server is
        // also asked.
        if (null != dataCache) {
            readDataSky(dataCache, bitmapCut, bitmapOrigin, bmBody)
        }
        // The server is asked only when the counter is 0 or there is no cache. For example, a call
        // at 0 fetches and stores 1, calls at 1 to 8 advance the counter, and the call at 9 resets
        // it to 0 so the following call fetches again. That gives one fetch in every ten calls.
        if ((countLoadDataHawk == null || countLoadDataHawk != 0) && dataCache != null) {
            if ((countLoadDataHawk + 1) == 10) {
                Hawk.put("U2_HAWK_KEY_COUNT_LOAD_DATA_SKY", 0)
            } else {
                Hawk.put("U2_HAWK_KEY_COUNT_LOAD_DATA_SKY", countLoadDataHawk + 1)
            }
        } else {
            // The counter is advanced before the request. A request that fails still waits out the
            // cycle whenever a cache exists.
            if (MGSSkyAppUtils().haveNetworkConnection(context)) {
                Hawk.put("U2_HAWK_KEY_COUNT_LOAD_DATA_SKY", countLoadDataHawk!! + 1)
                getDataSkyFromServer(bitmapCut, bitmapOrigin, bmBody)
            } else {
                // With no network, the error is shown only if nothing was loaded from the cache.
                if (mListFolderSky.isEmpty()) {
                    errorInternet()
                }
            }
        }
    }

    private fun getDataSkyFromServer(
        bitmapCut: Bitmap?,
        bitmapOrigin: Bitmap?,
        bmBody: Bitmap?,
    ) {
        // The loader is shown only while the sky list is empty. A refresh that runs behind already
        // cached data stays invisible.
        if (mListFolderSky.isEmpty()) {
            (context as Activity).runOnUiThread {
                MGSSkyAppUtils().fadeInView(findViewById(R.id.mgSkyProgressBarLoading))
            }
        }
        val mCompositeDisposable = CompositeDisposable()
        // A successful response always overwrites the cache. It is read into the lists only when
        // they are still empty, so a refresh behind cached data is seen only once the lists are
        // empty again.
        MGSDataFactory().getDataApiSkyResponse(mCompositeDisposable, mBaseUrlSky, mUrlSky,
            { skyResponseModel: MGSSkyResponseModel ->
                Hawk.put("U2_HAWK_CACHE_DATA_SKY", skyResponseModel)
                if (mListFolderSky.isEmpty()) {
                    readDataSky(skyResponseModel, bitmapCut, bitmapOrigin, bmBody)
                }
            },
            {
                // A failed request shows the network error only when no catalog is on screen.
                if (mListFolderSky.isEmpty()) {
                    errorInternet()
                }
            })
    }

    private fun readDataSky(
        skyResponseModel: MGSSkyResponseModel,
        bitmapCut: Bitmap?,
        bitmapOrigin: Bitmap?,
        bmBody: Bitmap?,
    ) {
        // Whatever MGSDataFactory.createData builds is appended to the shared lists. Calling this
        // twice would double every folder and item.
        MGSDataFactory().createData(skyResponseModel) { listFolder, listSky ->
            mListFolderSky.addAll(listFolder)
            mListSkyItem.addAll(listSky)
            // The unlock state is checked again and the adapters are refreshed before any
            // preselected folder is looked up, so its scroll positions refer to rows that already
            // exist.
            checkTimeAds()
            mFolderSkyAdapter!!.notifyDataSetChanged()
            mItemSkyAdapter!!.notifyDataSetChanged()
            // A preset folder name marks the None button unselected and scrolls both lists to the
            // first folder with that name. setBitmapForSkyView then applies the preset item.
            if (mDefaultNameFolderSky.isNotEmpty()) {
                unSelectNoneSky()
                for (index in 0 until mListFolderSky.size) {
                    if (mDefaultNameFolderSky == mListFolderSky[index].getName_folder()) {
                        mPositionFolder = index
                        scrollRcvFolderSky(index)
                        break
                    }
                }
            }
            setBitmapForSkyView(bitmapCut, bitmapOrigin, bmBody)
        }
    }

    private fun checkTimeAds() {
        // TimeAdsManage is called once per item with that item's folder name. A folder with 20
        // items is therefore passed 20 times.
        if (mListSkyItem.size > 0) {
            for (model in mListSkyItem) {
                TimeAdsManage.getInstance().checkShowUnlockAds(model.getNameFolder())
            }
        }
    }

    private fun checkOverlayAds() {
        // Same per-item unlock check as checkTimeAds, run over the overlay items.
        if (mListOverlayItem.size > 0) {
            for (model in mListOverlayItem) {
                TimeAdsManage.getInstance().checkShowUnlockAds(model.getNameFolder())
            }
        }
    }

    private fun checkElementAds() {
        // Same per-item unlock check as checkTimeAds, run over the element items.
        if (mListElementItem.size > 0) {
            for (model in mListElementItem) {
                TimeAdsManage.getInstance().checkShowUnlockAds(model.getNameFolder())
            }
        }
    }

    //region sky
    private fun initRcvFolderSky() {
        mFolderSkyAdapter = MGSFolderSkyAdapter(mListFolderSky)
        // Tapping a folder highlights it and scrolls the item list to that folder's first item,
        // using scrollRcvFolderSky.
        mFolderSkyAdapter!!.setOnFolderClick(object : MGSFolderSkyAdapter.FolderSkyAdapterListener {
            override fun onClickFolder(position: Int, item: String) {
                mFolderSkyAdapter!!.setPositionSelected(position)
                scrollRcvFolderSky(position)
            }
        })
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).adapter = mFolderSkyAdapter
    }

    private fun scrollRcvFolderSky(pos: Int) {
        // The item list holds every folder's items in one flat list. The first item whose
        // positionParent equals pos marks where the folder starts. If no item belongs to pos, only
        // the folder list scrolls.
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).scrollToPosition(pos)
        for (i in 0 until mListSkyItem.size) {
            if (mListSkyItem[i].getPositionParent() == pos) {
                findViewById<RecyclerView>(R.id.mpSkyRcvItemSky).scrollToPosition(i)
                break
            }
        }
    }

    fun updateItemCate() {
        // The unlock time is saved only when a lock callback has recorded a folder name.
        // positionAds then goes to all three item adapters, whichever layer recorded it.
        if (this.nameFolderAds.length > 0) {
            TimeAdsManage.getInstance().saveCateWithTime(this.nameFolderAds)
        }
        if (mItemSkyAdapter != null) {
            mItemSkyAdapter!!.updateItemCate(positionAds)
        }
        if (mItemOverlayAdapter != null) {
            mItemOverlayAdapter!!.updateItemCate(positionAds)
        }

        if (mItemElementAdapter != null) {
            mItemElementAdapter!!.updateItemCate(positionAds)
        }
    }

    fun unlockVideo(unlockAll: Boolean) {
        // Stores the flag in the shared MGSSkyConstant.unLockAds before refreshing, so the
        // adapters see the new value when they redraw.
        MGSSkyConstant.unLockAds = unlockAll
        updateItemCate()
    }

    fun unlockVip(unlockAll: Boolean) {
        // Stores the flag in the shared MGSSkyConstant.premium before refreshing the adapters.
        MGSSkyConstant.premium = unlockAll
        updateItemCate()
    }

    private fun initRcvItemSky() {
        // Runs when a locked sky item is tapped. It records the item's folder name with a Sky
        // suffix and its position for updateItemCate, then asks the host to show its lock dialog.
        mItemSkyAdapter = MGSItemSkyAdapter(mListSkyItem) { item: MGSItemSkyModel, position: Int ->
            nameFolderAds = "${item.getNameFolder()}Sky"
            positionAds = position
            folderAddItem = "folderSkyOverlayVideo"
            mOnListenerActionMagicSky?.onShowDialogLock()
        }
        mItemSkyAdapter!!.setOnItemClick(object : MGSItemSkyAdapter.ItemSkyAdapterListener {
            override fun onClickItem(position: Int, urlThumb: String, alpha: Int) {
                // Picking a sky needs a network connection, because applySky loads it by URL. The
                // position reported by the adapter is also used as the folder index for
                // highlighting and fling syncing.
                if (MGSSkyAppUtils().haveNetworkConnection(context)) {
                    (context as Activity).runOnUiThread {
                        MGSSkyAppUtils().fadeInView(findViewById(R.id.mgSkyProgressBarLoading))
                    }
                    unSelectNoneSky()
                    mFolderSkyAdapter!!.setPositionSelected(position)
                    mPositionFolder = position
                    mPosition = position
                    mIsSelectItemSky = true
                    (context as Activity).runOnUiThread {
                        MGSSkyAppUtils().fadeInView(findViewById(R.id.mgSkyProgressBarLoading))
                    }
                    applySky(urlThumb, alpha)
                } else {
                    errorInternet()
                }
            }

            override fun onClickAction() {
                // Opens the sky detail panel with its slide-up animation. The folder and item
                // lists become INVISIBLE, so they keep their space in the layout.
                showLayoutDetail(findViewById(R.id.mgSkyLayoutAction))
                findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChild).visibility = View.INVISIBLE
            }

            override fun scrollRcv(position: Int) {
                // Called as the item list scrolls. The folder highlight moves unless
                // mPositionFolder equals position + 1, and the first call also adds the fling
                // listener.
                if (mPositionFolder != position + 1) {
                    mFolderSkyAdapter!!.setPositionSelected(position)
                    checkScrollDownUpRcvFolderSky()
                    mPositionFolder = position
                }
            }
        })
        findViewById<RecyclerView>(R.id.mpSkyRcvItemSky).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mpSkyRcvItemSky).adapter = mItemSkyAdapter
    }

    /**
     * Adds, once, the listener that, while a fling settles, moves the folder list two positions
     * ahead of mPositionFolder in the scroll direction.
     */
    private fun checkScrollDownUpRcvFolderSky() {
        if (mIsScrollFolderSkyAdded) return
        // Set before the listener is added, so the first call is the only one that registers it.
        mIsScrollFolderSkyAdded = true
        findViewById<RecyclerView>(R.id.mpSkyRcvItemSky).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs only while a fling is settling, not while the user drags. It follows the
                // direction of dx, and mPositionFolder + 2 can point past the last folder.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (dx > 0) {
                        findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).scrollToPosition(mPositionFolder + 2)
                    } else if (dx < 0) {
                        findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).scrollToPosition(mPositionFolder - 2)
                    }
                }
            }
        })
    }

    private fun applySky(urlImage: String?, alphaSky: Int) {
        // Glide loads the sky at Priority.IMMEDIATE into a CustomTarget with no size given, which
        // is Glide's request for the original size.
        Glide.with(context)
            .asBitmap()
            .load(urlImage)
            .priority(Priority.IMMEDIATE)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                // A failed load only hides the loader. The previous sky stays on screen.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
                }
                override fun onResourceReady(resource: Bitmap?, transition: Transition<in Bitmap?>?) {
                    // Every slider value returns to its default before the new sky is set, so a
                    // new sky never inherits the previous one's feather, position or blend
                    // settings.
                    resetSeekBar()
                    // The catalog alpha is a percentage. For example, 70 becomes (70 / 100 *
                    // 255).toInt() = 178.
                    findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setBitmapSkyServer(
                        resource,
                        ((alphaSky / 100f) * 255).toInt()
                    )
                    (context as Activity).runOnUiThread {
                        MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
                    }
                }
            })
    }

    //region overlay

    private fun checkGetDataOverlay() {
        // Later visits to the Overlay tab only refresh the unlock state and the adapters.
        if (mListFolderOverlay.isNotEmpty()) {
            checkOverlayAds()
            mFolderOverlayAdapter!!.notifyDataSetChanged()
            mItemOverlayAdapter!!.notifyDataSetChanged()
        } else {
            getDataOverlayServerOrHawk()
        }
    }

    private fun getDataOverlayServerOrHawk() {
        // Uses the same cache-then-counter scheme as the sky catalog under its own keys, with one
        // server refresh in every ten calls.
        val countLoadDataHawk = Hawk.get("U2_HAWK_KEY_COUNT_LOAD_DATA_OVERLAY", 0)
        val dataCache: MGSOverlayResponseModel? =
            Hawk.get("U2_HAWK_CACHE_DATA_OVERLAY", null)
        if (null != dataCache) {
            readDataOverlay(dataCache)
        }
        if ((countLoadDataHawk == null || countLoadDataHawk != 0) && dataCache != null) {
            if ((countLoadDataHawk + 1) == 10) {
                Hawk.put("U2_HAWK_KEY_COUNT_LOAD_DATA_OVERLAY", 0)
            } else {
                Hawk.put("U2_HAWK_KEY_COUNT_LOAD_DATA_OVERLAY", countLoadDataHawk + 1)
            }
        } else {
            if (MGSSkyAppUtils().haveNetworkConnection(context)) {
                // Here the request starts before the counter is stored, the reverse of the sky
                // path.
                getDataOverlay()
                Hawk.put("U2_HAWK_KEY_COUNT_LOAD_DATA_OVERLAY", countLoadDataHawk!! + 1)
            } else {
                // With no network, the error shows even when a cached overlay catalog has just
                // been displayed.
                errorInternet()
            }
        }
    }

    private fun getDataOverlay() {
        // The loader is shown only when no overlay catalog is displayed yet.
        if (mListFolderOverlay.isEmpty()) {
            (context as Activity).runOnUiThread {
                MGSSkyAppUtils().fadeInView(findViewById(R.id.mgSkyProgressBarLoading))
            }
        }
        val mCompositeDisposable = CompositeDisposable()
        // The cache is always overwritten on success, while the lists are filled only if still
        // empty. Any failure shows the network error.
        MGSDataFactory().getDataApiOverlayResponse(mCompositeDisposable, mBaseUrlOverlay, mUrlOverlay, { mOverlayResponseModel: MGSOverlayResponseModel ->
            Hawk.put("U2_HAWK_CACHE_DATA_OVERLAY", mOverlayResponseModel)
            if (mListFolderOverlay.isEmpty()) {
                readDataOverlay(mOverlayResponseModel)
            }
        }) { errorInternet() }
    }

    private fun readDataOverlay(mOverlayResponseModel: MGSOverlayResponseModel) {
        // Appends to the shared overlay lists, refreshes the adapters and hides the loader, which
        // covers both the cached path and the server path.
        MGSDataFactory().createDataOverlay(mOverlayResponseModel) { listFolderOverlay, listItemOverlay ->
            mListFolderOverlay.addAll(listFolderOverlay)
            mListOverlayItem.addAll(listItemOverlay)
            checkOverlayAds()
            mFolderOverlayAdapter!!.notifyDataSetChanged()
            mItemOverlayAdapter!!.notifyDataSetChanged()

            (context as Activity).runOnUiThread {
                MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
            }
        }
    }

    private fun initRcvFolderOverlay() {
        mFolderOverlayAdapter = MGSFolderOverlayAdapter(mListFolderOverlay)
        // Tapping an overlay folder scrolls both lists first and then highlights the folder.
        mFolderOverlayAdapter!!.setOnFolderClick(object : MGSFolderOverlayAdapter.FolderOverlayAdapterListener {
                override fun onClickFolder(position: Int, item: String) {
                    scrollRcvFolderOverlay(position)
                    mFolderOverlayAdapter!!.setPositionSelected(position)
                }
            })
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderOverlay).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderOverlay).adapter = mFolderOverlayAdapter
    }

    private fun initRcvItemOverlay() {
        // Runs when a locked overlay item is tapped. It records the folder name with an Overlay
        // suffix and the position, then asks the host for the lock dialog.
        mItemOverlayAdapter = MGSItemOverlayAdapter(mListOverlayItem) { item: MGSItemOverlayModel, position: Int ->
            nameFolderAds = "${item.getNameFolder()}Overlay"
            positionAds = position
            folderAddItem = "folderSkyOverlayVideo"
            mOnListenerActionMagicSky?.onShowDialogLock()
        }
        mItemOverlayAdapter!!.setOnItemClick(object : MGSItemOverlayAdapter.ItemOverlayAdapterListener {
                   // Applying an overlay needs network access. The blend mode comes from the
                   // folder's mode string combined with the item's posChild, resolved by
                   // ConfigMode.getModeByPos.
                   override fun onClickItem(positionParent: Int, urlThumb: String, alpha: Int, pos: Int) {
                       if (MGSSkyAppUtils().haveNetworkConnection(context)) {
                           mFolderOverlayAdapter!!.setPositionSelected(positionParent)
                           mPositionFolderOverlay = positionParent
                           mPositionOverlay = pos
                           mIsSelectItemOverlay = true
                           (context as Activity).runOnUiThread {
                               MGSSkyAppUtils().fadeInView(findViewById(R.id.mgSkyProgressBarLoading))
                           }
                           // The overlay opacity bar appears only once an overlay is being
                           // applied. The None button hides it again.
                           findViewById<LinearLayout>(R.id.mgSkyLayoutSeekbarOverlay).visibility = View.VISIBLE
                           unSelectNoneOverlay()
                           applyOverlay(
                               urlThumb,
                               alpha,
                               mListFolderOverlay[mPositionFolderOverlay].getMode(),
                               mListOverlayItem[pos].getPosChild()
                           )
                       } else {
                           errorInternet()
                       }
                   }

                   // Overlay items open no detail panel.
                   override fun onClickAction() {
                   }

                   override fun scrollRcv(position: Int) {
                   // Highlights the folder reported by the item scroll and scrolls the folder list
                   // one place past it, skipping the update when mPositionFolderOverlay equals
                   // position + 1.
                   if (mPositionFolderOverlay != position + 1) {
                       mFolderOverlayAdapter!!.setPositionSelected(position)
                       findViewById<RecyclerView>(R.id.mgSkyRcvFolderOverlay).scrollToPosition(position + 1)
                       mPositionFolderOverlay = position
                   }
                   }

               })
        findViewById<RecyclerView>(R.id.mpSkyRcvItemOverlay).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mpSkyRcvItemOverlay).adapter = mItemOverlayAdapter
    }

    private fun scrollRcvFolderOverlay(pos: Int) {
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderOverlay).scrollToPosition(pos)
        for (i in 0 until mListOverlayItem.size) {
            if (mListOverlayItem[i].getPositionParent() == pos) {
                // Scrolls the item list to five places after the folder's first item rather than
                // to the item itself.
                findViewById<RecyclerView>(R.id.mpSkyRcvItemOverlay).scrollToPosition(i + 5)
                break
            }
        }
    }

    private fun applyOverlay(urlImage: String?, alpha: Int, mode: String, pos: Int) {
        Glide.with(context)
            .asBitmap()
            .load(urlImage)
            .priority(Priority.IMMEDIATE)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(resource: Bitmap?, transition: Transition<in Bitmap?>?) {
                    // The seek bar is set first, which fires its listener and sets the overlay
                    // alpha. The new bitmap then arrives with the same percentage scaled to 0-255,
                    // so, for example, 40 becomes 102.
                    findViewById<SeekBar>(R.id.mgSkySeekBarActionOverlay).progress = alpha
                    findViewById<TextView>(R.id.mgSkyTvActionProgressOverlay).text =
                        alpha.toString()
                    findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setOverlayBitmap(
                        resource,
                        ((alpha / 100f) * 255).toInt(),
                        ConfigMode().getModeByPos(mode, pos)
                    )
                    (context as Activity).runOnUiThread {
                        MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
                    }
                }
            })
    }

    //endregion

    //region element
    private fun checkGetDataElement() {
        // Later visits to the Element tab only refresh the unlock state and the adapters.
        if (mListFolderElement.isNotEmpty()) {
            checkElementAds()
            mFolderElementAdapter!!.notifyDataSetChanged()
            mItemElementAdapter!!.notifyDataSetChanged()
        } else {
            getDataElementServerOrHawk()
        }
    }

    private fun getDataElementServerOrHawk() {
        // Uses the same cache-then-counter scheme as the overlay catalog under the element keys,
        // including showing the network error offline even after cached data was displayed.
        val countLoadDataHawk = Hawk.get("U2_HAWK_KEY_COUNT_LOAD_DATA_ELEMENT", 0)
        val dataCache: MGSElementResponseModel? =
            Hawk.get("U2_HAWK_CACHE_DATA_ELEMENT", null)
        if (null != dataCache) {
            readDataElement(dataCache)
        }
        if ((countLoadDataHawk == null || countLoadDataHawk != 0) && dataCache != null) {
            if ((countLoadDataHawk + 1) == 10) {
                Hawk.put("U2_HAWK_KEY_COUNT_LOAD_DATA_ELEMENT", 0)
            } else {
                Hawk.put("U2_HAWK_KEY_COUNT_LOAD_DATA_ELEMENT", countLoadDataHawk + 1)
            }
        } else {
            if (MGSSkyAppUtils().haveNetworkConnection(context)) {
                getDataElement()
                Hawk.put("U2_HAWK_KEY_COUNT_LOAD_DATA_ELEMENT", countLoadDataHawk!! + 1)
            } else {
                errorInternet()
            }
        }
    }

    private fun getDataElement() {
        // The loader is shown only when no element catalog is displayed yet. The response handling
        // matches the overlay path.
        if (mListFolderElement.isEmpty()) {
            (context as Activity).runOnUiThread {
                MGSSkyAppUtils().fadeInView(findViewById(R.id.mgSkyProgressBarLoading))
            }
        }
        val mCompositeDisposable = CompositeDisposable()
        MGSDataFactory().getDataApiElementResponse(mCompositeDisposable, mBaseUrlElement, mUrlElement, { mElementResponseModel: MGSElementResponseModel ->
            Hawk.put("U2_HAWK_CACHE_DATA_ELEMENT", mElementResponseModel)
            if (mListFolderElement.isEmpty()) {
                readDataElement(mElementResponseModel)
            }
        }) { errorInternet() }
    }

    private fun readDataElement(mElementResponseModel: MGSElementResponseModel) {
        // Appends to the shared element lists, refreshes the adapters and hides the loader,
        // whether the data came from the cache or the server.
        MGSDataFactory().createDataElement(mElementResponseModel) { listFolderElement, listElements ->
            mListFolderElement.addAll(listFolderElement)
            mListElementItem.addAll(listElements)
            checkElementAds()
            mFolderElementAdapter!!.notifyDataSetChanged()
            mItemElementAdapter!!.notifyDataSetChanged()
            (context as Activity).runOnUiThread {
                MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
            }
        }
    }

    private fun initRcvFolderElement() {
        mFolderElementAdapter = MGSFolderElementAdapter(mListFolderElement)
        // Tapping an element folder scrolls both lists first and then highlights the folder.
        mFolderElementAdapter!!.setOnFolderClick(object : MGSFolderElementAdapter.FolderElementAdapterListener {
                override fun onClickFolder(position: Int, item: String) {
                    scrollRcvFolderElement(position)
                    mFolderElementAdapter!!.setPositionSelected(position)
                }
            })
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderElement).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderElement).adapter = mFolderElementAdapter
    }

    private fun initRcvItemElement() {
        // Runs when a locked element item is tapped. It records the folder name with an Element
        // suffix and the position, then asks the host for the lock dialog.
        mItemElementAdapter = MGSItemElementAdapter(mListElementItem) { item: MGSItemElementModel, position: Int ->
            nameFolderAds = "${item.getNameFolder()}Element"
            positionAds = position
            folderAddItem = "folderSkyElementVideo"
            mOnListenerActionMagicSky?.onShowDialogLock()
        }

        mItemElementAdapter!!.setOnItemClick(object : MGSItemElementAdapter.ItemElementAdapterListener {
                // Applying an element needs network access. The mode comes from the folder's mode
                // combined with the item's getPositionChild, unlike overlays, which use posChild.
                override fun onClickItem(positionParent: Int, urlThumb: String, alpha: Int, pos: Int) {
                    if (MGSSkyAppUtils().haveNetworkConnection(context)) {
                        mFolderElementAdapter!!.setPositionSelected(positionParent)
                        mPositionFolderElement = positionParent
                        mPositionElement = pos
                        mIsSelectItemElement = true
                        (context as Activity).runOnUiThread {
                            MGSSkyAppUtils().fadeInView(findViewById(R.id.mgSkyProgressBarLoading))
                        }
                        unSelectNoneElement()
                        applyElement(
                            urlThumb,
                            alpha,
                            mListFolderElement[mPositionFolderElement].getMode(),
                            mListElementItem[pos].getPositionChild()
                        )
                    } else {
                        errorInternet()
                    }
                }


        // Opens the element detail panel (Body/Scene and opacity). The lists become GONE rather
        // than INVISIBLE, so they give up their space while the panel is open.
        override fun onClickAction() {
            showLayoutDetail(findViewById(R.id.mgSkyLayoutActionElement))
            findViewById<RecyclerView>(R.id.mgSkyRcvFolderElement).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChildElement).visibility = View.GONE
        }

        override fun scrollRcv(position: Int) {
            // Highlights the reported folder and scrolls the folder list to that same position,
            // with no +1 offset as in the overlay version.
            if (mPositionFolderElement != position + 1) {
                mFolderElementAdapter!!.setPositionSelected(position)
                findViewById<RecyclerView>(R.id.mgSkyRcvFolderElement).scrollToPosition(position)
                mPositionFolderElement = position
            }
        }
    })
        findViewById<RecyclerView>(R.id.mpSkyRcvItemElement).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mpSkyRcvItemElement).adapter = mItemElementAdapter
    }

    private fun scrollRcvFolderElement(pos: Int) {
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderElement).scrollToPosition(pos)
        for (i in 0 until mListElementItem.size) {
            if (mListElementItem[i].getPositionParent() == pos) {
                // Like the overlay version, the item list scrolls to five places after the
                // folder's first item.
                findViewById<RecyclerView>(R.id.mpSkyRcvItemElement).scrollToPosition(i + 5)
                break
            }
        }
    }

    private fun applyElement(urlImage: String?, alpha: Int, mode: String, pos: Int) {
        Glide.with(context)
            .asBitmap()
            .load(urlImage)
            .priority(Priority.IMMEDIATE)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(resource: Bitmap?, transition: Transition<in Bitmap?>?) {
                    // Same order as applyOverlay: the seek bar listener sets the element alpha
                    // from the raw percentage, then setElementBitmap receives the alpha scaled to
                    // 0-255 along with the resolved mode.
                    findViewById<SeekBar>(R.id.mgSkySeekBarActionElement).progress = alpha
                    findViewById<TextView>(R.id.mgSkyTvActionProgressElement).text =
                        alpha.toString()
                    findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setElementBitmap(
                        resource,
                        ((alpha / 100f) * 255).toInt(),
                        ConfigMode().getModeByPos(mode, pos)
                    )
                    (context as Activity).runOnUiThread {
                        MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
                    }
                }
            })
    }

    private fun showLayoutDetail(viewLayout: View) {
        // Slides the panel up from 200 dp below its place to 0 over 300 ms while alpha rises from
        // 0.5 to 1. The panel is made visible as the animation starts.
        ViewAnimator.animate(viewLayout)
            .translationY(
                MGSSkyAppUtils().convertDpToPix(200f, context),
                0f
            )
            .duration(300)
            .alpha(0.5f,1f)
            .onStart {
                viewLayout.visibility = View.VISIBLE
            }
            .start()
    }

    private fun hideLayoutDetail(viewLayout: View) {
        // The reverse animation. Visibility becomes GONE only when it stops, so checkViewVisible
        // still sees the panel as visible during the 300 ms slide.
        ViewAnimator.animate(viewLayout)
            .translationY(
                0f, MGSSkyAppUtils().convertDpToPix(200f, context)
            )
            .duration(300)
            .alpha(1f,0f)
            .onStop {
                viewLayout.visibility = View.GONE
            }
            .start()
    }

    private fun showOverlaySeekBar(show: Boolean) {
        // The focus button and the overlay opacity bar never show at the same time. The Overlay
        // tab hides the focus button, and the other tabs hide the bar.
        if (show) {
            findViewById<RelativeLayout>(R.id.mgSkyIvFocusMain).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mgSkyLayoutSeekbarOverlay).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.mgSkyIvFocusMain).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mgSkyLayoutSeekbarOverlay).visibility = View.GONE
        }
    }

    private fun resetViewMenuAction() {
        // Gives all three menu entries the unselected icon, font and grey colour, and hides all
        // six tab lists. Each caller then re-shows only its own tab.
        val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.segoe_ui_regular)
        val color = Color.parseColor("#97A1BD")
        findViewById<ImageView>(R.id.mgSkyIvMenuSky).setImageResource(R.drawable.ic_sky_unselect)
        findViewById<TextView>(R.id.mgSkyTvMenuSky).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvMenuSky).setTextColor(color)

        findViewById<ImageView>(R.id.mgSkyIvMenuOverlay).setImageResource(R.drawable.ic_overlay)
        findViewById<TextView>(R.id.mgSkyTvMenuOverlay).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvMenuOverlay).setTextColor(color)

        findViewById<ImageView>(R.id.mgSkyIvMenuElement).setImageResource(R.drawable.ic_element)
        findViewById<TextView>(R.id.mgSkyTvMenuElement).typeface = typeface
        findViewById<TextView>(R.id.mgSkyTvMenuElement).setTextColor(color)

        findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChild).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderOverlay).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChildOverlay).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderElement).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChildElement).visibility = View.INVISIBLE
    }

    private fun errorInternet() {
        (context as Activity).runOnUiThread {
            MGSSkyAppUtils().fadeOutView(findViewById(R.id.mgSkyProgressBarLoading))
        }
        // The loader is faded out first, so a failed load never leaves it covering the screen. The
        // toast text comes from R.string.general_util_no_internet.
        Toast
            .makeText(
                context,
                context.resources.getString(R.string.general_util_no_internet),
                Toast.LENGTH_SHORT
            )
            .show()
    }

    //endregion

    private fun resetSeekBar() {
        // Writes back the same defaults as the field initialisers. Re-showing the current action
        // on both seek bars then lets the listeners push any changed value to the touch view.
        mProgressFeather = 10
        mProgressHorizon = 0
        mProgressHorizontal = 50
        mProgressVertical = 50
        mProgressOpacity = 70

        mProgressOverlay = 30
        mProgressMultiple = 30
        mProgressLighten = 30
        mProgressScreen = 30
        mProgressDarken = 30
        mProgressAdd = 30
        checkSeekBar(mPositionCurrentOne)
        checkSeekBarTwo(mPositionCurrentTwo)
    }

    private fun listenerSpiralFocus() {
        // The focus editor is shown by the focus button and by the no-sky OK button, and its
        // results come back through this listener.
        findViewById<FocusBodyAndSkyView>(R.id.mFocusNewSkyCustomView).setListener(object : OnListenerApplySpiralFocus {
            override fun onClickCancel(bitmap: Bitmap?, keyFocus: String) {
                findViewById<FocusBodyAndSkyView>(R.id.mFocusNewSkyCustomView).visibility = View.GONE
                // Cancelling hides the editor. On the no-sky path it still loads the sky catalog,
                // with a null mask and a null feathered mask.
                recallDataWhenComeBackFromFocusInFirstTime(null, null)
            }

            override fun onClickApply(bitmap: Bitmap?, keyFocus: String) {
                // The edited mask is converted before the editor is hidden. On the no-sky path
                // that conversion starts the catalog load.
                convertSkyFromFocus(bitmap)
                findViewById<FocusBodyAndSkyView>(R.id.mFocusNewSkyCustomView).visibility = View.GONE
            }
        })
    }

    fun recallDataWhenComeBackFromFocusInFirstTime(bmSkyOrigin: Bitmap?, bmSkyCut: Bitmap?) {
        // Acts once per no-sky episode. The flag is cleared first, the given mask (possibly null)
        // becomes the touch view's sky mask, and the catalog path runs with the stored photo and
        // body.
        if (mIsNoSkyInFirstTime == true) {
            mIsNoSkyInFirstTime = false
            findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setBitmapSkyOrigin(bmSkyOrigin)
            (context as Activity).runOnUiThread {
                checkGetDataSky(bmSkyCut, mBmOrigin, mBmBody)
            }
        }
    }

    private fun convertSky(): Bitmap {
        // Without a sky mask the focus editor gets an empty transparent bitmap of the photo's
        // size. With a mask it gets the photo minus the mask.
        if (findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).getBitmapSkyOrigin() == null) {
            return Bitmap.createBitmap(
                mBmOrigin!!.width,
                mBmOrigin!!.height,
                Bitmap.Config.ARGB_8888
            )
        }
        val bmNoSky =
            Bitmap.createBitmap(
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).getBitmapOrigin()!!.width,
                findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).getBitmapOrigin()!!.height,
                Bitmap.Config.ARGB_8888
            )
        val canvasOverlay = Canvas(bmNoSky)
        val pOutput = Paint()

        //fill with original
        canvasOverlay.drawBitmap(findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).getBitmapOrigin()!!, 0f, 0f, pOutput)
        // DST_OUT keeps the photo only where the mask is transparent, since the result alpha is
        // the photo's alpha times one minus the mask's alpha. A fully opaque sky pixel is
        // therefore removed and a fully transparent one is kept. Both bitmaps are drawn at 0,0, so
        // the mask must line up with the photo.
        pOutput.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        //crop view remove sky
        canvasOverlay.drawBitmap(findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).getBitmapSkyOrigin()!!, 0f, 0f, pOutput)

        return bmNoSky
    }

    private fun convertSkyFromFocus(bitmapFocus: Bitmap?) {
        if (bitmapFocus != null) {
            // Cuts the focus result out of mBmOrigin with DST_OUT, as convertSky does. The cut
            // image then serves as the new sky mask and is feathered with the current feather
            // value. A null result from the editor changes nothing.
            val bmConvert =
                Bitmap.createBitmap(mBmOrigin!!.width, mBmOrigin!!.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmConvert)
            val p = Paint()
            canvas.drawBitmap(mBmOrigin!!, 0f, 0f, p)

            p.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

            canvas.drawBitmap(bitmapFocus, 0f, 0f, p)
            if (null != bmConvert) {
                val bitmapFeather = MGSFindHorizon().feather(bmConvert, mProgressFeather)
                // On the no-sky path the new mask and its feathered copy start the catalog load.
                // Otherwise they replace the focus and origin masks in the touch view directly.
                if (mIsNoSkyInFirstTime == true) {
                    recallDataWhenComeBackFromFocusInFirstTime(bmConvert, bitmapFeather)
                } else {
                    findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setBitmapSkyFocus(bitmapFeather)
                    findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).setBitmapSkyOrigin(bmConvert)
                }
            }
        }
    }

    fun saveBitmap(bmOut: Bitmap?) {
        if (bmOut != null) {
            // Writes a PNG named with the current time into the app's private files directory and
            // logs its path. PNG compression is lossless, so the quality value of 100 has no
            // effect on the output.
            val file = File(context.filesDir, System.currentTimeMillis().toString() + "_testImage.png")
            val quality = 100
            writeBitmap(file, bmOut, Bitmap.CompressFormat.PNG, quality)
            Log.e("TAG", " file save = " + file.getAbsolutePath())
        }
    }

    private fun writeBitmap(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
        // use closes the stream even when compress or flush throws.
        FileOutputStream(file).use { out ->
            bitmap.compress(format, quality, out)
            out.flush()
        }
    }

    fun checkViewVisible(): Boolean {
        // Closes the first open layer, in order: element panel, sky panel, focus editor. It
        // returns true when it closed something and false when nothing was open. Closing the focus
        // editor this way behaves like its cancel button.
        return if (findViewById<LinearLayout>(R.id.mgSkyLayoutActionElement).visibility == View.VISIBLE) {
            hideLayoutDetail(findViewById(R.id.mgSkyLayoutActionElement))
            findViewById<RecyclerView>(R.id.mgSkyRcvFolderElement).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChildElement).visibility = View.VISIBLE
            true
        } else if (findViewById<RelativeLayout>(R.id.mgSkyLayoutAction).visibility == View.VISIBLE) {
            hideLayoutDetail(findViewById(R.id.mgSkyLayoutAction))
            findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mpSkyLayoutRcvChild).visibility = View.VISIBLE
            true
        } else if (findViewById<FocusBodyAndSkyView>(R.id.mFocusNewSkyCustomView).visibility == View.VISIBLE) {
            findViewById<FocusBodyAndSkyView>(R.id.mFocusNewSkyCustomView).visibility = View.GONE
            recallDataWhenComeBackFromFocusInFirstTime(null, null)
            true
        } else {
            false
        }
    }

    fun setFolderPositionSky(nameFolder: String, pos: Int) {
        // Takes effect at the next catalog load or reapply in setBitmapForSkyView, so it should be
        // set before setBitmapOrigin. pos counts from 1 within the named folder.
        mDefaultNameFolderSky = nameFolder
        mDefaultItemPosition = pos
    }

    private fun resetView() {
        // Clears the touch view, returns to the Sky tab, drops every adapter selection and scrolls
        // all six lists to the start. The ?. calls tolerate adapters that initView has not created
        // yet.
        findViewById<MGSTouchView>(R.id.mgNewSkyDrawView).resetView()
        showTabSky()
        mItemSkyAdapter?.resetView()
        mFolderSkyAdapter?.setPositionSelected(0)

        mItemOverlayAdapter?.resetView()
        mFolderOverlayAdapter?.setPositionSelected(0)
        mItemElementAdapter?.resetView()
        mFolderElementAdapter?.setPositionSelected(0)

        findViewById<RecyclerView>(R.id.mgSkyRcvFolderSky).scrollToPosition(0)
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderElement).scrollToPosition(0)
        findViewById<RecyclerView>(R.id.mgSkyRcvFolderOverlay).scrollToPosition(0)
        findViewById<RecyclerView>(R.id.mpSkyRcvItemSky).scrollToPosition(0)
        findViewById<RecyclerView>(R.id.mpSkyRcvItemOverlay).scrollToPosition(0)
        findViewById<RecyclerView>(R.id.mpSkyRcvItemElement).scrollToPosition(0)
    }
}
