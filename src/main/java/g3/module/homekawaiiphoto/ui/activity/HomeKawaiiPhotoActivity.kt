/*
 * Runs a full-screen home screen for a photo-editing module: a two-column grid of feature tiles, a
 * drawer menu on the end side, a rotating feature slot, ad and VIP controls, and a one-time intro
 * overlay. Every choice the user makes is passed to an OnHomeHdPhotoListener given through
 * setOnHomeHdPhotoListener; while none is set, those taps do nothing. Setup is posted 10 ms after
 * setContentView and runs in a fixed order: permission helper, feature list, grid adapter, image
 * sizing, then click handlers. Once startTimerChangeFunction is called, a timer picks a new slot
 * index every 10 s; changeUiFunction shows it and onClickFunctionRandom opens the same index. A
 * tile tap first raises that feature's usage count and persists the list, then opens the feature
 * by its id.
 */
package g3.module.homekawaiiphoto.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator
import com.makeramen.roundedimageview.RoundedImageView
import com.orhanobut.hawk.Hawk

import g3.crophoto.libsticker.myobject.ContinueWith
import g3.module.homekawaiiphoto.R
import g3.module.homekawaiiphoto.adapter.HomeOneAdapter
import g3.module.homekawaiiphoto.data.ConfigFeature
import g3.module.homekawaiiphoto.data.entities.FeatureData
import g3.module.homekawaiiphoto.data.remote.FirebaseData
import g3.module.homekawaiiphoto.ui.interfacehd.OnHomeHdPhotoListener
import g3.module.homekawaiiphoto.utils.PermissionApp

import java.util.Random
import java.util.Timer
import java.util.TimerTask

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin
import lib.mylibutils.UtilLibKotlin

/**
 * Declared open so subclasses can override the timer start and stop methods. Nothing in this class
 * starts the rotation timer: it runs only from a call to startTimerChangeFunction until
 * stopTimerChangeFunction is called.
 */
open class HomeKawaiiPhotoActivity() : AppCompatActivity() {
    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewAds: LinearLayout
    /**
     * Stays null until the delayed setup in onCreate runs. Until then requestPermission does
     * nothing, because the call goes through a safe call.
     */
    private var permissionApp: PermissionApp? = null
    /**
     * One instance, created in onCreate, is shared by the grid adapter and updateCountFeature.
     * configItem refills it in place, so the adapter and this field always hold the same list, and
     * adapter positions index straight into it.
     */
    private var listItemFeature: ArrayList<FeatureData>? = null
    private var listItemFeatureAll: ArrayList<FeatureData>? = null

    private var homeOneAdapter: HomeOneAdapter? = null

    /**
     * Built in configItem. It supplies the starting tile list through configTypeOne and gets the
     * whole list back through pushListItem after every count change.
     */
    private var configFeature: ConfigFeature? = null
    /**
     * Used only through a safe call in updateCountFeature, so while it is null the remote count
     * push is skipped and only the local push happens.
     */
    private var firebaseData: FirebaseData? = null
    private var isReloadData = false

    /**
     * Gives back the receiver of every navigation action from this screen. It may be null.
     */
    fun getOnHomeHdPhotoListener(): OnHomeHdPhotoListener? {
        return onHomeHdPhotoListener
    }

    /**
     * Every tap handler reads the field at the moment of the tap, so setting it at any time after
     * creation takes effect at once.
     */
    fun setOnHomeHdPhotoListener(onHomeHdPhotoListener: OnHomeHdPhotoListener?) {
        this.onHomeHdPhotoListener = onHomeHdPhotoListener
    }

    private var onHomeHdPhotoListener: OnHomeHdPhotoListener? = null
    /**
     * Both fields are non-null only while the rotation runs. startTimerChangeFunction uses that
     * pair as its guard, and stopTimerChangeFunction clears both.
     */
    private var mTimerFunction: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * Serves as both the first delay and the period. After a start at t = 0 s, the slot changes at
     * 10 s, 20 s, 30 s, and so on.
     */
    private var mTimerDelay: Long = 10000
    /**
     * Slot index in 0..11, shared by changeUiFunction (what is shown) and onClickFunctionRandom
     * (what opens). The starting value 0 matches the background entry in both. It is public, so an
     * outside write takes effect on the next display or click.
     */
    var TYPE_FUNCTION = 0
    /**
     * Exposed through this getter and through getTimeEndAnimationSplash1. Nothing else in this
     * class reads it.
     */
    var timeEndAnimationSplash: Long = 2000
        get() = field

    fun getTimeEndAnimationSplash1(): Long {
        return timeEndAnimationSplash
    }

    /**
     * A one-shot flag read by the permission callback. If it is true when the callback runs,
     * onCameraFilterClick is sent once and the flag is cleared. It is public, so code outside this
     * class can set it before asking for permission.
     */
    var isCameraClick = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature has to be requested before setContentView adds content, so these calls
        // must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_home_type_one_supper)
        // Created before the delayed setup, because configItem and initAdapterHomeOne both
        // dereference it with !!.
        listItemFeature = ArrayList()

        // The block is posted to the main looper and runs about 10 ms after onCreate returns. The
        // layout is already inflated, so view lookups work, but permissionApp, configFeature and
        // homeOneAdapter stay null until the block runs.
        delayTime({
            // The lambda runs when PermissionApp reports back. It acts only for a pending camera
            // request and resets the flag, so a later permission result does not fire the camera a
            // second time.
            permissionApp = PermissionApp(this) {
                if (isCameraClick) {
                    onHomeHdPhotoListener?.onCameraFilterClick()
                    isCameraClick = false
                }
            }

            // The order matters: configItem fills listItemFeature before initAdapterHomeOne gives
            // it to the adapter, and the handlers are wired last, after every field they use is
            // set.
            configItem()
            initAdapterHomeOne()
            initAdapterTagSearch()
            listener()
        }, 10)
    }

    override fun onStart() {
        super.onStart()
        // The flag is reset on every start, including a return from another activity.
        isReloadData = false
    }

    /**
     * Handler() binds to the looper of the calling thread, so the call must come from a thread
     * with a looper, such as the main thread. The action then runs on that same thread after time
     * ms.
     */
    fun delayTime(action: () -> Unit, time: Long) {
        Handler().postDelayed({
            action()
        }, time)
    }

    /**
     * The checks run in priority order. While the loading layout is visible, back is swallowed. If
     * the end drawer is open, back only closes it. Only when neither holds is onBackSuccess
     * called, for example to finish the screen.
     */
    fun backPressUiHome(onBackSuccess: () -> Unit) {
        when {
            findViewById<LinearLayout>(R.id.layoutLoading).visibility == View.VISIBLE -> {

            }

            findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.END) -> {
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.END)
            }

            else -> {
                onBackSuccess()
            }
        }
    }

    /**
     * Forwards to the helper built in the delayed setup. A call made before that setup runs is
     * dropped.
     */
    fun requestPermission(){
        permissionApp?.requestPermission(this)
    }

    /**
     * When isShow is true, the ad container and VIP background are hidden and the background is
     * sized to screen width less 10 dp at ratio 1.5. When it is false, the VIP button and ad
     * container are shown and the background stays hidden.
     */
    fun showHideAdsHome(isShow: Boolean) {
        if (isShow) {
            findViewById<LinearLayout>(R.id.layoutAds).visibility = View.GONE
            findViewById<RoundedImageView>(R.id.imgBgVip).visibility = View.GONE
            setParamImage(
                1.5f,
                findViewById<RoundedImageView>(R.id.imgBgVip),
                10f,
                this
            )
        } else {
            findViewById<RelativeLayout>(R.id.btnVip).visibility = View.VISIBLE
            findViewById<RoundedImageView>(R.id.imgBgVip).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutAds).visibility = View.VISIBLE
        }
    }

    /**
     * Sizes the view to the screen width less paddingImg dp, with the height set to that width
     * divided by ratio. Both are truncated to whole pixels.
     */
    private fun setParamImage(
        ratio: Float,
        imageView: View,
        paddingImg: Float,
        context: Activity,
    ) {
        // Display.getSize gives the display size in pixels as it applies to this app window. Only
        // the width is used.
        val display = context.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x

        val paddingPx = convertDpToPixel(paddingImg, context)
        val wImage = width - paddingPx
        // Float division. On a 1080 px wide screen at 480 dpi, 10 dp becomes 30 px, so wImage is
        // 1050 and hImage is 1050 / 1.5 = 700.
        val hImage = wImage / ratio

        val layoutParams = imageView.layoutParams
        layoutParams.width = wImage.toInt()
        layoutParams.height = hImage.toInt()
        imageView.layoutParams = layoutParams
    }

    /**
     * Scales by densityDpi / 160, with DENSITY_DEFAULT being 160. For example, 10 dp at 480 dpi
     * gives 10 × 3 = 30 px, and at 160 dpi it stays 10 px.
     */
    private fun convertDpToPixel(dp: Float, context: Context): Float {
        return dp * (context.resources
            .displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * The lint check is silenced for this method, which wires several handlers through touch-based
     * helpers rather than plain click listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun listener() {
        // The top menu button opens the drawer, or closes it if it is already open.
        UtilLibAnimKotlin.setOnCustomTouchViewScaleNotOther(
            findViewById<LinearLayout>(R.id.btnAdsTopMenu),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    toggleDrawerLayout()
                }
            })

        findViewById<ImageView>(R.id.imgCloseHome).setOnClickListener {
            toggleDrawerLayout()
        }
        // A click listener makes the panel clickable, so taps on its empty area are taken by the
        // panel instead of passing to the views under the drawer. The print has no other effect.
        val navigationLayout = findViewById<RelativeLayout>(R.id.navigation_layout)
        navigationLayout.setOnClickListener {
            System.out.print(true)
        }

        // A tap pulses the VIP icon with scale, then asks the listener to show the premium offer.
        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<RelativeLayout>(R.id.btnVip),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    val icon = findViewById<ImageView>(R.id.ic_vip)
                    scale(icon)
                    onHomeHdPhotoListener?.showVipPremium()
                }
            })

        // This tile opens whatever the rotating slot shows right now, through
        // onClickFunctionRandom and the current TYPE_FUNCTION.
        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<LinearLayout>(R.id.rlCameraFilter),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    this@HomeKawaiiPhotoActivity.onClickFunctionRandom()
                }
            })

        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<RelativeLayout>(R.id.rlAdsMenu),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    val icon = findViewById<ImageView>(R.id.icAdsHd)
                    scale(icon)
                    onHomeHdPhotoListener?.onTopApp()
                }
            })

        // Restoring closes the drawer after the request is sent. The privacy, feedback and rate
        // items below leave the drawer as it is.
        findViewById<LinearLayout>(R.id.btnRestoreMenu).setOnClickListener {
            onHomeHdPhotoListener?.restorePremium()
            toggleDrawerLayout()
        }

        findViewById<LinearLayout>(R.id.btnPrivacyMenu).setOnClickListener {
            onHomeHdPhotoListener?.onPrivacy()
        }

        findViewById<LinearLayout>(R.id.btnFeedbackMenu).setOnClickListener {
            onHomeHdPhotoListener?.onFeedback()
        }

        // The home item in the drawer only toggles the drawer, which closes it when it is open.
        findViewById<LinearLayout>(R.id.btnHomeHdphoto).setOnClickListener {
            toggleDrawerLayout()
        }

        findViewById<LinearLayout>(R.id.btnRateUsMenu).setOnClickListener {
            onHomeHdPhotoListener?.onRate()
        }

        // Same as the navigation panel: the listener makes the bottom bar take the taps that land
        // on it.
        val viewBottom = findViewById<RelativeLayout>(R.id.rlViewBottom)
        viewBottom.setOnClickListener {
            System.out.print(false)
        }

        // A tap pulses the gallery icon, then asks the listener to show everything.
        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<RelativeLayout>(R.id.rlViewGallery),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    val icon = findViewById<ImageView>(R.id.icGallery)
                    scale(icon)
                    onHomeHdPhotoListener?.onViewAll()
                }
            })

        // Each of the feature images below sends one fixed listener action, with no pulse on an
        // icon.
        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<ImageView>(R.id.imgPhotoEditor),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    onHomeHdPhotoListener?.onPhotoEditor()
                }
            })

        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<ImageView>(R.id.imgPhotoFrameKawaii),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    onHomeHdPhotoListener?.onFrame()

                }
            })

        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<ImageView>(R.id.imgPhotoCollage),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    onHomeHdPhotoListener?.onCollage()

                }
            })

        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<ImageView>(R.id.imgPhotoFilter),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    onHomeHdPhotoListener?.onAutoFilter()

                }
            })

        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<ImageView>(R.id.imgBgChange),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    onHomeHdPhotoListener?.onBackgroundChanger()

                }
            })

        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<ImageView>(R.id.imgSkyEditor),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    onHomeHdPhotoListener?.onSkyPhoto()

                }
            })

        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<ImageView>(R.id.imgSkyEditor),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    onHomeHdPhotoListener?.onSkyPhoto()

                }
            })

        UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(
            findViewById<ImageView>(R.id.imgTextPhoto),
            object : OnCustomClickListener {
                override fun OnCustomClick(v: View, event: MotionEvent) {
                    onHomeHdPhotoListener?.onText()

                }
            })

        // Click Intro
        findViewById<LinearLayout>(R.id.llIntroHome).setOnClickListener {
            // The flag is saved through Hawk under the key FOLDER_INTRO so it lasts across
            // launches. The overlay fades out over 300 ms and becomes GONE at 310 ms, after the
            // fade ends, so it no longer takes touches.
            Hawk.put("FOLDER_INTRO", true)
            ViewAnimator.animate(findViewById<LinearLayout>(R.id.llIntroHome))
                .alpha(1f, 0f).duration(300).start()
            delayTime({
                findViewById<LinearLayout>(R.id.llIntroHome).visibility = View.GONE
            }, 310)
        }

        // A tap on this view dismisses the intro the same way as a tap on the overlay itself: it
        // saves the same flag and runs the same fade and hide.
        findViewById<RelativeLayout>(R.id.viewEditClick).setOnClickListener {
            Hawk.put("FOLDER_INTRO", true)
            ViewAnimator.animate(findViewById<LinearLayout>(R.id.llIntroHome))
                .alpha(1f, 0f).duration(300).start()
            delayTime({
                findViewById<LinearLayout>(R.id.llIntroHome).visibility = View.GONE
            }, 310)
        }
    }

    // Opens the feature currently shown in the rotating function slot
    private fun onClickFunctionRandom() {
        // An index outside 0..11 matches no branch, so the tap does nothing. changeUiFunction,
        // however, resets such a value to 0 when it next runs.
        when (TYPE_FUNCTION) {
            0 -> onHomeHdPhotoListener?.onBackgroundChanger()
            1 -> onHomeHdPhotoListener?.onChangeFace()
            2 -> onHomeHdPhotoListener?.onCollage()
            3 -> onHomeHdPhotoListener?.onColorSplash()
            4 -> onHomeHdPhotoListener?.onCollageCreative()
            5 -> onHomeHdPhotoListener?.onFilter()
            6 -> onHomeHdPhotoListener?.onCameraGlitch()
            7 -> onHomeHdPhotoListener?.onFrame()
            8 -> onHomeHdPhotoListener?.onPip()
            9 -> onHomeHdPhotoListener?.onSkyPhoto()
            10 -> onHomeHdPhotoListener?.onSpiral()
            11 -> onHomeHdPhotoListener?.onPosterStory()
        }
    }

    /**
     * A new ConfigFeature is built on each call. The shared list is cleared and refilled instead
     * of replaced, so the adapter's reference stays valid. The list is then pushed straight back,
     * so the stored copy matches what is shown.
     */
    private fun configItem() {
        configFeature = ConfigFeature(this)
        listItemFeatureAll = ArrayList()
        listItemFeature!!.clear()
        listItemFeature!!.addAll(configFeature!!.configTypeOne())
        configFeature!!.pushListItem(listItemFeature!!)
    }

    /**
     * The width comes from the display metrics in pixels and is used only to size the top images
     * and tab rows.
     */
    private fun initAdapterTagSearch() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val widthScreen = displayMetrics.widthPixels
        resizeImageTab(widthScreen)

    }

    /**
     * For a 1080 px screen, the editor image becomes 1080 × (1080 / 2.11765) ≈ 1080 × 510. If 20
     * dp converts to 60 px, widthLayout is 1020, and each tab row gets 1020 / 0.944 / 3 ≈ 360 px
     * of height.
     */
    private fun resizeImageTab(widthScreen: Int) {
        findViewById<ImageView>(R.id.imgPhotoEditor).layoutParams.width = widthScreen
        findViewById<ImageView>(R.id.imgPhotoEditor).layoutParams.height =
            (widthScreen / 2.11765f).toInt()
        val widthLayout = widthScreen - UtilLibKotlin.convertDpToPixel(20f, this)
        val height = (widthLayout / 0.944 / 3).toInt()
        findViewById<LinearLayout>(R.id.llHomeTabTop).layoutParams.height = height
        findViewById<LinearLayout>(R.id.llHomeTabBottom).layoutParams.height = height
    }

    /**
     * A grid with two columns per row. The tap callback gives the position and the item. The count
     * is updated before the feature opens, so the stored number already includes this tap.
     */
    private fun initAdapterHomeOne(){
        findViewById<RecyclerView>(R.id.rcViewOne).layoutManager =
            GridLayoutManager(this, 2)
        homeOneAdapter = HomeOneAdapter(listItemFeature!!){ i, item ->
            updateCountFeature(i, item)
            onItemClick(item)
        }
        findViewById<RecyclerView>(R.id.rcViewOne).adapter = homeOneAdapter
    }

    private fun onItemClick(item: FeatureData){
        // The item id is compared with each ContinueWith value in order, and the first match wins.
        // An id that matches no value is ignored with no error.
        when (item.id) {
            ContinueWith.SKY.value -> {
                onHomeHdPhotoListener?.onSkyPhoto()
            }
            ContinueWith.PIP.value -> {
                onHomeHdPhotoListener?.onPip()
            }
            ContinueWith.AUTO_FILTER.value -> {
                onHomeHdPhotoListener?.onAutoFilter()
            }
            ContinueWith.PHOTO_FRAMES.value -> {
                onHomeHdPhotoListener?.onFrame()
            }
            ContinueWith.PHOTO_EDITOR.value -> {
                onHomeHdPhotoListener?.onPhotoEditor()
            }
            ContinueWith.PHOTO_COLLAGE.value -> {
                onHomeHdPhotoListener?.onCollage()
            }
            ContinueWith.SPIRAL.value -> {
                onHomeHdPhotoListener?.onSpiral()
            }
            ContinueWith.MIRROR.value -> {
                onHomeHdPhotoListener?.onMirror()
            }
            ContinueWith.PORTRAIT.value -> {
                onHomeHdPhotoListener?.onPortrait()
            }
            ContinueWith.EMOJI_BACKGROUND.value -> {
                onHomeHdPhotoListener?.onEmojiBackground()
            }
            ContinueWith.AUTO_CHANGER_BACKGROUND.value -> {
                onHomeHdPhotoListener?.onBackgroundChanger()
            }
            ContinueWith.BLUR_BACKGROUND.value -> {
                onHomeHdPhotoListener?.onBlurBackground()
            }
            ContinueWith.BRUSH.value -> {
                onHomeHdPhotoListener?.onBrush()
            }
            ContinueWith.COLOR_SPLASH.value -> {
                onHomeHdPhotoListener?.onColorSplash()
            }
            ContinueWith.CROWN.value -> {
                onHomeHdPhotoListener?.onCrown()
            }
            ContinueWith.DOUBLE_EXPOSURE.value -> {
                onHomeHdPhotoListener?.onDoubleExpo()
            }
            ContinueWith.AUTO_DOUBLE_EXPOSURE.value -> {
                onHomeHdPhotoListener?.onAutoDoubleExpo()
            }
            ContinueWith.BLENDER.value -> {
                onHomeHdPhotoListener?.onBlender()
            }
            ContinueWith.DRIP.value -> {
                onHomeHdPhotoListener?.onDrip()
            }
            ContinueWith.STICKER.value -> {
                onHomeHdPhotoListener?.onSticker()
            }
            ContinueWith.MOTION.value -> {
                onHomeHdPhotoListener?.onMotion()
            }
            ContinueWith.TATTOO.value -> {
                onHomeHdPhotoListener?.onTattoo()
            }
            ContinueWith.POST_STORY.value -> {
                onHomeHdPhotoListener?.onPosterStory()
            }
            ContinueWith.POST_STORY.value -> {
                onHomeHdPhotoListener?.onPosterStory()
            }
            ContinueWith.BORDER.value -> {
                onHomeHdPhotoListener?.onBorder()
            }
            ContinueWith.CARTOON.value -> {
                onHomeHdPhotoListener?.onCartoon()
            }
            ContinueWith.STYLE_TRANSFER.value -> {
                onHomeHdPhotoListener?.onStyleTransfer()
            }
            ContinueWith.TEXT.value -> {
                onHomeHdPhotoListener?.onText()
            }
            ContinueWith.ROTATE.value -> {
                onHomeHdPhotoListener?.onRotate()
            }
            ContinueWith.SKETCH.value -> {
                onHomeHdPhotoListener?.onSketch()
            }
            ContinueWith.CROP.value -> {
                onHomeHdPhotoListener?.onCrop()
            }
            ContinueWith.CAMERA_GLITCH.value -> {
                onHomeHdPhotoListener?.onCameraGlitch()
            }
            ContinueWith.FILTER.value -> {
                onHomeHdPhotoListener?.onFilter()
            }
        }
    }

    /**
     * The guard returns early while a timer and task both exist, so repeated calls never stack
     * timers. After stopTimerChangeFunction clears both fields, a new call builds fresh ones.
     */
    open fun startTimerChangeFunction() {
        if (this.mTimerFunction != null && this.mTimerTask != null) {
            return
        }

        // TimerTask.run runs on the Timer's own background thread, not the main thread.
        mTimerTask = object : TimerTask() {
            override fun run() {
                // nextInt(12) yields 0..11, the same range that changeUiFunction and
                // onClickFunctionRandom handle. Adding a feature to the rotation means raising
                // this bound and adding a branch in both places. The write happens on the main
                // thread together with the UI change, so a tap opens what the slot shows.
                // views may only be touched on the main thread
                runOnUiThread { TYPE_FUNCTION = Random().nextInt(12); changeUiFunction() }
            }
        }

        // Each start makes a new Timer, because a cancelled Timer cannot be scheduled again.
        mTimerFunction = Timer()
        mTimerFunction?.scheduleAtFixedRate(mTimerTask, mTimerDelay, mTimerDelay)
    }

    /**
     * Calling this twice does no harm: the null checks skip work that is already done. Both fields
     * are nulled because a cancelled Timer or TimerTask cannot be reused, and because the start
     * guard looks for nulls.
     */
    open fun stopTimerChangeFunction() {
        if (mTimerFunction != null) {
            mTimerFunction?.cancel()
            mTimerFunction = null
        }

        if (mTimerTask != null) {
            mTimerTask?.cancel()
            mTimerTask = null
        }
    }

    /**
     * The pulse starts first and runs while the icon and label are swapped. The else branch writes
     * 0 back into TYPE_FUNCTION, so the slot shows the background entry and a later tap on it also
     * opens the background changer. For example, an outside write of 15 results in 0.
     */
    fun changeUiFunction() {
        scaleFunction(findViewById<ImageView>(R.id.homeImgFunction))
        when (TYPE_FUNCTION) {
            0 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_background)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_background)
            }
            1 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_change_face)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_change_face)
            }
            2 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_collage)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_collage_menu)
            }
            3 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_color_splash)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_color_splash)
            }
            4 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_creative_colllage)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_collage_creative)
            }
            5 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_filter)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_Filter)
            }
            6 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_glitch)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_glitch)
            }
            7 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_magic)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_magic)
            }
            8 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_pip)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_features_pip)
            }
            9 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_sky)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_features_sky)
            }
            10 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_spiral)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_features_spiral)
            }
            11 -> {
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_story)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_poster_story)
            }
            else -> {
                TYPE_FUNCTION = 0
                findViewById<ImageView>(R.id.homeImgFunction).setImageResource(R.drawable.home_func_ic_background)
                findViewById<TextView>(R.id.homeTvFunction).text =
                    resources.getString(R.string.txt_background)
            }
        }
    }

    /**
     * Two stages run one after the other through withEndAction: up to 1.2× over 250 ms, then back
     * to 1× over 250 ms, about 500 ms in all. ViewPropertyAnimator starts each stage without an
     * explicit start call.
     */
    private fun scaleFunction(v: View) {
        v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(250)
            .withEndAction {
                v.animate().scaleX(1f)
                    .scaleY(1f).setDuration(250)
                    .withEndAction {

                    }
            }
    }


    /**
     * Only the END drawer is checked and toggled. A drawer on the other side, if any, is left
     * alone.
     */
    private fun toggleDrawerLayout() {
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.END)) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.END)
        } else {
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.END)
        }
    }

    /**
     * position must be a valid index into listItemFeature, as given by the adapter. For example, a
     * count of 4 becomes 5. The whole list is pushed locally, and the item with its new count is
     * pushed remotely when firebaseData is set.
     */
    private fun updateCountFeature(position: Int, item: FeatureData){
        val numFocus = listItemFeature!![position].numberFocus + 1
        listItemFeature!![position].numberFocus = numFocus
        configFeature!!.pushListItem(listItemFeature!!)
        firebaseData?.pushDataFeature(item, numFocus)
    }

    /**
     * A quick press pulse: down to 0.85× over 100 ms, then back to 1× over 100 ms. Alpha is held
     * at 1 in both stages, so the icon always ends fully opaque.
     */
    private fun scale(v: View) {
        v.animate().scaleX(0.85f).scaleY(0.85f).alpha(1f).setDuration(100)
            .withEndAction {
                v.animate().scaleX(1f)
                    .scaleY(1f).alpha(1f).setDuration(100)
                    .withEndAction {
                    }
            }
    }
}
