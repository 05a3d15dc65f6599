/*
 * Sets up a full-screen home screen and passes the user's taps on it to a HomeListener that a
 * subclass supplies. The subclass must also provide the home URLs through setUrl and the ad
 * loading. onCreate builds the layout, sizes the bottom bar from the screen width, wires the
 * bottom buttons and starts the MagicHomeScreenView with the URLs and the ad containers. Taps
 * inside that view arrive as data models, and their function strings are matched to pick a
 * HomeListener callback. The tutorial overlay and a permission request flow are also run from
 * here, and the permission flow reads the request code and permission list kept in the companion
 * object.
 */
package g3.module.home.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.orhanobut.hawk.Hawk

import g3.module.home.R
import g3.module.home.appinterface.HomeListener
import g3.module.home.tutorial.ManagerIntroStart
import g3.module.home.utils.HomeUtils
import g3.module.libclickanim.clickutils.LibClickAnimUtils
import g3.module.libclickanim.clickutils.OnCustomClickListener
import g3.module.permissionutils.utils.PermissionAppUtils
import g3.module.permissionutils.utils.PermissionConstants
import g3.module.permissionutils.utils.PermissionResultListener
import g3.module.permissionutils.utils.RequestPermissionListener
import g3.module.permissionutils.utils.handleOnRequestPermissionResult
import g3.module.permissionutils.utils.requestPermissionsActivity
import g3.photoeditor.photomaker.module.homescreen.appinterface.MagicHomeListener
import g3.photoeditor.photomaker.module.homescreen.entities.MagicHomeDataModel
import g3.photoeditor.photomaker.module.homescreen.entities.MagicHomeProperty
import g3.photoeditor.photomaker.module.homescreen.entities.MagicHomePropertyListPhoto
import g3.photoeditor.photomaker.module.homescreen.ui.MagicHomeScreenView

abstract class HomeActivity : AppCompatActivity() {
    /**
     * Every tap on the screen reaches the app only through this listener, and each call uses a
     * safe call, so taps are silently dropped while it is null.
     */
    var mHomeListener: HomeListener? = null
    private var isCameraClick = false

    /**
     * These five ad containers are passed to the home view's createView when initViewHome runs in
     * onCreate, so only values assigned before then reach it; setAdsVip can pass new ones later.
     */
    var mLayoutAds50: LinearLayout? = null
    var mLayoutAds90: LinearLayout? = null
    var mLayoutAds180: LinearLayout? = null
    var mLayoutAdsSmall: LinearLayout? = null
    var mLayoutAdsLarger: LinearLayout? = null

    var timeEndAnimationSplash: Long = 2000

    fun getTimeEndAnimationSplash1(): Long {
        return timeEndAnimationSplash
    }


    /**
     * Both stay empty unless setUrl assigns them, and initViewHome reads them right after setUrl
     * returns in onCreate.
     */
    var BASE_URL_HOME: String = ""
    var URL_HOME_ONLINE: String = ""

    abstract fun setUrl()

    /**
     * The order matters: the no-title feature and the fullscreen flags are set before
     * setContentView, as Android requires for requestWindowFeature. Hawk is initialised before the
     * home view is created with its "_HAWK_HOME" key. setUrl runs before initViewHome so the URLs
     * are filled in when the view receives them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN
        )
        Hawk.init(this).build()
        setContentView(R.layout.layout_home_activity)

        setUrl()
        resizeHome()
        onClick()
        initViewHome()

        // The settings icon uses the click-animation helper's touch listener instead of a plain
        // click listener, and it calls the same onClickSetting as the in-view settings callback.
        LibClickAnimUtils.setOnCustomTouchViewScaleNotOther(findViewById<ImageView>(R.id.mgHomeImgSetting), object : OnCustomClickListener {
            override fun onCustomClick(view: View?, event: MotionEvent?) {
                mHomeListener?.onClickSetting()
            }
        })
    }

    /**
     * Each tutorial helper looks up the ManagerIntroStart view again by id, so these must be
     * called after setContentView has run in onCreate.
     */
    fun hideIntro() {
        val introStart = findViewById<ManagerIntroStart>(R.id.manageTutorial)
        introStart.hideSlide()
    }

    fun isShowTutorial(): Boolean {
        val introStart = findViewById<ManagerIntroStart>(R.id.manageTutorial)
        return introStart.isShowView()
    }

    fun showSplash() {
        val introStart = findViewById<ManagerIntroStart>(R.id.manageTutorial)
        introStart.showSplash()
    }

    fun showIntro(isInter: Boolean, isOpenAds: Boolean) {
        val introStart = findViewById<ManagerIntroStart>(R.id.manageTutorial)
        introStart.showIntro(isInter, isOpenAds)
    }

    /**
     * countTimeOpenAds may not exist yet, so cancelling is skipped when it is null.
     */
    fun cancelTimeOpenIntro() {
        val introStart = findViewById<ManagerIntroStart>(R.id.manageTutorial)
        if (introStart.countTimeOpenAds != null) {
            introStart.countTimeOpenAds!!.cancel()
        }
    }

    abstract fun homeLoadAdsForRecyclerView()

    abstract fun loadAds(idAds: LinearLayout)

    /**
     * The stored CODE_PERMISSION is passed rather than the incoming requestCode, and the helper
     * uses it to judge the result. A grant reaches permissionSuccess only while CODE_PERMISSION is
     * 2001. A permanent denial or a rationale case shows a toast and still calls
     * permissionSuccess.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handleOnRequestPermissionResult(CODE_PERMISSION, requestCode, permissions, grantResults, object : PermissionResultListener {
            override fun onPermissionGranted() {
                if (CODE_PERMISSION == 2001) {
                    permissionSuccess()
                }
            }

            override fun onPermissionPermanentlyDenied() {
                Toast.makeText(this@HomeActivity, resources.getString(R.string.mg_home_permission), Toast.LENGTH_SHORT).show()
                permissionSuccess()
            }

            override fun onPermissionRationaleShouldBeShown() {
                Toast.makeText(this@HomeActivity, resources.getString(R.string.mg_home_permission), Toast.LENGTH_SHORT).show()
                permissionSuccess()
            }

        })
    }

    /**
     * When a screen started with request code 2001 returns RESULT_OK, the stored permission list
     * is requested again. Other codes and cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                2001 -> {
                    requestMultiplePermissionWithListener(CODE_PERMISSION, LIST_PERMISSION)
                }
            }
        }
    }

    fun onStopRvView() {
        findViewById<MagicHomeScreenView>(R.id.homeHomeScreenView).onStopRvView()
    }

    fun onResumeRvView() {
        findViewById<MagicHomeScreenView>(R.id.homeHomeScreenView).onResumeRvView()
    }

    fun permissionSuccess() {

    }

    /**
     * These are shared by every instance and can be changed at runtime. Changing CODE_PERMISSION
     * away from 2001 stops grants from reaching permissionSuccess in both permission paths.
     */
    companion object {
        var CODE_PERMISSION = 2001
        var LIST_PERMISSION: Array<String> = PermissionConstants.listPermissionsCamera
    }

    fun setAdsVip(ads50: LinearLayout?,
                  ads90: LinearLayout?,
                  ads180: LinearLayout?,
                  adsSmall: LinearLayout?,
                  adsLarger: LinearLayout?,
                  isVip: Boolean) {
        // The view lookup uses a safe call, so if the view is not found nothing happens instead of
        // a crash.
        val view = findViewById<MagicHomeScreenView>(R.id.homeHomeScreenView)
        view?.setLayoutAds(ads50,
                ads90,
                ads180,
                adsSmall,
                adsLarger,
                isVip)
    }

    /**
     * The action is posted to the main looper, so it runs on the UI thread after the given delay.
     * No handle is kept, so a posted action cannot be cancelled and still runs if the activity has
     * finished.
     */
    fun delayTime(action: () -> Unit, time: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            action.invoke()
        }, time)
    }

    private fun onClick() {

        // Swallows clicks while the home content is loading
        findViewById<LinearLayout>(R.id.layoutLoadingHome).setOnClickListener {
        }
        findViewById<LinearLayout>(R.id.mgLayoutPhotoEditor).setOnClickListener {
            mHomeListener?.onClickPhotoEditor()
        }

        findViewById<LinearLayout>(R.id.mgLayoutMoreTools).setOnClickListener {
            mHomeListener?.onMoreTools()
        }

        // isCameraClick is set before the listener is told, whether or not a listener is attached.
        findViewById<RelativeLayout>(R.id.mgLayoutCamera).setOnClickListener {
            isCameraClick = true
            mHomeListener?.onCamera()
        }
    }

    /**
     * Sizes are fractions of the screen width in pixels, computed in double arithmetic and
     * truncated. For example, a width of 1080 gives a bar height of 1080*35/180 = 210, a shadow
     * height of 150 and a 180x180 camera button. A width of 1000 gives a bar height of 194.44,
     * truncated to 194.
     */
    fun resizeHome() {
        val width = HomeUtils().getDisplayMetrics().widthPixels

        HomeUtils().resizeViewByPixel(findViewById<RelativeLayout>(R.id.mgLayoutBottomBar), width, (width * 35 / 180.toDouble()).toInt())
        HomeUtils().resizeViewByPixel(findViewById<LinearLayout>(R.id.mgLayoutBottomBarShadow), width, (width * 25 / 180.toDouble()).toInt())
        HomeUtils().resizeViewByPixel(findViewById<RelativeLayout>(R.id.mgLayoutCamera), (width * 30 / 180.toDouble()).toInt(), (width * 30 / 180.toDouble()).toInt())
    }

    /**
     * The listener is attached before createView, and onCallApiSuccess hides the loading overlay,
     * which lets taps reach the home content again.
     */
    private fun initViewHome() {
        Log.d("homeLog", BASE_URL_HOME)
        Log.d("homeLog", URL_HOME_ONLINE)
        findViewById<MagicHomeScreenView>(R.id.homeHomeScreenView).setUrl(BASE_URL_HOME, URL_HOME_ONLINE, "_HAWK_HOME")
        findViewById<MagicHomeScreenView>(R.id.homeHomeScreenView).setMMagicHomeListener(object : MagicHomeListener {
            // The position indexes the model's list_photo, and an out-of-range position throws.
            override fun onClickSlideTop(homeDataModel: MagicHomeDataModel, position: Int) {
                onClickTypeSlideTop(homeDataModel.property.list_photo[position])
            }

            override fun onClickSetting() {
                mHomeListener?.onClickSetting()
            }

            override fun onClickVip() {
                mHomeListener?.onClickVip()
            }

            override fun onClickBanner(homeDataModel: MagicHomeDataModel) {
                onClickTypeBanner(homeDataModel.property.funtion)
            }

            override fun onClickList(homeDataModel: MagicHomeDataModel, position: Int) {
                onClickTypeList(homeDataModel.property, position)
            }

            override fun onClickViewAll(homeDataModel: MagicHomeDataModel) {
                onClickViewAllHome(homeDataModel)
            }

            override fun onCallApiSuccess() {
                findViewById<LinearLayout>(R.id.layoutLoadingHome).visibility = View.GONE
            }
        })

        findViewById<MagicHomeScreenView>(R.id.homeHomeScreenView).createView(mLayoutAds50, mLayoutAds90,
                mLayoutAds180, mLayoutAdsSmall, mLayoutAdsLarger)
    }

    /**
     * The branches are tested in order with substring matches, so the first one that fits wins.
     * For example, a function string holding both "SKY_" and "_FILTER" goes to onListSky. A string
     * that matches no branch does nothing, and pos must be a valid index into list_photo.
     */
    private fun onClickTypeList(propertyResponseModel: MagicHomeProperty, pos: Int) {
        when {
            propertyResponseModel.funtion.contains("_FRAMES") -> {
                mHomeListener?.onListMagic(propertyResponseModel.list_photo[pos].index, propertyResponseModel.list_photo[pos].cate)
            }
            propertyResponseModel.funtion.contains("SKY_") -> {
                mHomeListener?.onListSky(propertyResponseModel.list_photo[pos].index, propertyResponseModel.list_photo[pos].cate)
            }
            propertyResponseModel.funtion.contains("_FILTER") -> {
                mHomeListener?.onListFilter(propertyResponseModel.list_photo[pos].index, propertyResponseModel.list_photo[pos].cate)
            }
            propertyResponseModel.funtion.contains("STORY_") -> {
                mHomeListener?.onListStory(propertyResponseModel.list_photo[pos].index, propertyResponseModel.list_photo[pos].cate)
            }
            propertyResponseModel.funtion.contains("COLLAGE_") -> {
                mHomeListener?.onListCollage(propertyResponseModel.list_photo[pos].index, propertyResponseModel.list_photo[pos].cate)
            }
            propertyResponseModel.funtion.contains("PIP_") -> {
                mHomeListener?.onListPip(propertyResponseModel.list_photo[pos].index, propertyResponseModel.list_photo[pos].cate)
            }
            propertyResponseModel.funtion.contains("BACKGROUND_CHANGER_") -> {
                mHomeListener?.onListBackground(propertyResponseModel.list_photo[pos].index, propertyResponseModel.list_photo[pos].cate)
            }
            propertyResponseModel.funtion.contains("BACKGROUND_EMOJI_") -> {
                mHomeListener?.onListBackgroundEmoji(propertyResponseModel.list_photo[pos].index, propertyResponseModel.list_photo[pos].cate)
            }
        }
    }

    /**
     * The story and collage branches read the category of the first photo, so list_photo must not
     * be empty for them. The frames branch does not touch the list, and any other function does
     * nothing.
     */
    private fun onClickViewAllHome(homeDataModel: MagicHomeDataModel) {
        when {
            homeDataModel.property.funtion.contains("_FRAMES") -> {
                mHomeListener?.onViewAllMagicFrame()
            }
            homeDataModel.property.funtion.contains("STORY_") -> {
                mHomeListener?.onViewAllStory(homeDataModel.property.list_photo[0].cate)
            }
            homeDataModel.property.funtion.contains("COLLAGE_") -> {
                mHomeListener?.onViewAllCollage(homeDataModel.property.list_photo[0].cate)
            }
            else -> {
            }
        }
    }

    /**
     * Codes are matched exactly and case-sensitively, so "Slim_1" differs from "SLIM_1". Unknown
     * codes are ignored. The story and collage-create banners pass an empty string as their
     * argument.
     */
    private fun onClickTypeBanner(funtion: String) {
        when (funtion) {
            "FRAME_PHOTO_1" -> mHomeListener?.onBannerFramePhoto()
            "TEXT_1" -> mHomeListener?.onBannerText()
            "COLLAGE_CLASSIC_1" -> mHomeListener?.onBannerCollageClassic()
            "Slim_1" -> mHomeListener?.onBannerSlim()
            "STICKER_1" -> mHomeListener?.onBannerSticker()
            "SPIRAL_1" -> mHomeListener?.onBannerSpiral()
            "STORY_2" -> mHomeListener?.onBannerStory("")
            "BACKGROUND_EFFECT_1" -> mHomeListener?.onBannerBackgroundEffect()
            "BACKGROUND_CHANGER_2" -> mHomeListener?.onBannerBackgroundChange()
            "EMOJI_1" -> mHomeListener?.onBannerBackgroundEmoji()
            "CHANGE_SKY_1" -> mHomeListener?.onBannerSky()
            "BLUR_BACKGROUNG_1" -> mHomeListener?.onBannerBackgroundBlur()
            "FILTER_1" -> mHomeListener?.onBannerFilter()
            "PIP_2" -> mHomeListener?.onBannerPip()
            "GLITCH_1" -> mHomeListener?.onBannerGlitch()
            "CHANGE_FACE_1" -> mHomeListener?.onBannerChangeFace()
            "BRUSH_1" -> mHomeListener?.onBannerBrush()
            "PORTRAIT_1" -> mHomeListener?.onBannerPortrait()
            "COLLAGE_CREATE_1" -> mHomeListener?.onBannerCollageCreate("")
            "MAGIC_1" -> mHomeListener?.onBannerMagic()
            "HAIR_1" -> mHomeListener?.onBannerHair()
        }
    }

    /**
     * Items in the top slide reuse the banner callbacks, matched on the item's own function string
     * rather than the section's; an unlisted code does nothing.
     */
    private fun onClickTypeSlideTop(itemData: MagicHomePropertyListPhoto) {
        when (itemData.funtion) {
            "SLIDE_FRAME_CLASSIC" -> mHomeListener?.onBannerFramePhoto()
            "SLIDE_FILTER" -> mHomeListener?.onBannerFilter()
            "SLIDE_COLLAGE_CLASSIC" -> mHomeListener?.onBannerCollageClassic()
            "SLIDE_CHANGE_BACKGROUND" -> mHomeListener?.onBannerBackgroundChange()
            "SLIDE_CREATIVE_COLLAGE" -> mHomeListener?.onBannerCollageCreate("")
        }
    }

    /**
     * The callback runs at once with no UI work first, so callers can treat the back press as
     * already done.
     */
    fun backPressUiHome(onBackSuccess: () -> Unit) {
        onBackSuccess.invoke()
    }

    /**
     * In both the permanent-denial and the rationale dialogs, the second action calls
     * permissionSuccess, so the flow moves on even when the user declines. The first action either
     * opens the app settings or asks for the permissions again.
     */
    fun requestMultiplePermissionWithListener(requestCode: Int, permissions: Array<String>) {
        requestPermissionsActivity(permissions, requestCode, object : RequestPermissionListener {
            override fun onPermissionPermanentlyDenied(openAppSetting: () -> Unit) {
                PermissionAppUtils.showDialogDenied(this@HomeActivity, { openAppSetting.invoke() }, { permissionSuccess() })
            }

            override fun onPermissionGranted() {
                if (CODE_PERMISSION == 2001) {
                    permissionSuccess()
                }
            }

            override fun onPermissionRationaleShouldBeShown(requestPermission: () -> Unit) {
                PermissionAppUtils.showDialogAllow(this@HomeActivity, { requestPermission.invoke() }, { permissionSuccess() })
            }
        })
    }
}
