/*
 * Runs the app's home menu. It prepares storage folders and the reminder alarm, shows a loading
 * cover while policy flags, the premium state and an app-open ad are handled, then fades the cover
 * and asks for permissions. Every menu tap arrives through the one OnHomeHdPhotoListener installed
 * in listenerConfigItem, and most taps check the network, record a category in typeCate and open
 * the picker with request code 110. onActivityResult reads typeCate and action back, so those two
 * fields are the state that links a tap to the editor that finally opens. Single-photo results go
 * to BeautyEditorActivity and multi-photo results go to PhotoEditorActivity as a collage, each
 * launch wrapped in an interstitial callback.
 */
package g3.photoeditor.photomaker.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import butterknife.ButterKnife

import com.orhanobut.hawk.Hawk

import g3.module.creativeframemagic.ui.utils.ConstantCreativeFrame
import g3.module.dialogmagic.DiaLogBackApp
import g3.module.homekawaiiphoto.ui.activity.HomeKawaiiPhotoActivity
import g3.module.homekawaiiphoto.ui.interfacehd.OnHomeHdPhotoListener
import g3.module.pickimage.activity.PickImageActivity
import g3.moduleadsmanager.AdsManager
import g3.moduleadsmanager.AppOpenManager
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.movepic.module.openapp.utils.UtilViewOpenApp
import g3.photoeditor.photomaker.AppConst
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.dialog.DialogConfirmSure
import g3.photoeditor.photomaker.enums.TypePhotoEditor
import g3.photoeditor.photomaker.magic.activity.AllFrameMagicActivity
import g3.photoeditor.photomaker.magic.activity.DirectGalleryActivity
import g3.photoeditor.photomaker.magic.activity.DirectPickImageActivity
import g3.photoeditor.photomaker.magic.activity.StoryMagicActivity
import g3.photoeditor.photomaker.magic.beauty.BeautyEditorActivity
import g3.photoeditor.photomaker.magic.utils.AdsUtils
import g3.photoeditor.photomaker.magic.utils.ConstantMagic
import g3.photoeditor.photomaker.magic.vip.InApp
import g3.photoeditor.photomaker.magic.vip.VipUtils
import g3.photoeditor.photomaker.notification.LocalNotification
import g3.photoeditor.photomaker.utils.photoeditor.FileUtilsEditor

import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.Objects

import kotlin.system.exitProcess

import lib.myfirebase.MyFirebase
import lib.mylibutils.OnContinueListener
import lib.mylibutils.UtilLibKotlin

import mylibsutil.myinterface.OnCustomClickListener
import mylibsutil.util.ExtraUtils
import mylibsutil.util.UtilLib

/**
 * Extends the home-screen activity and calls its inherited helpers: delayTime, backPressUiHome,
 * requestPermission, the timer start/stop pair and timeEndAnimationSplash. The
 * OnCustomClickListener callback is left empty.
 */
class MenuActivity : HomeKawaiiPhotoActivity() , OnCustomClickListener {
    /**
     * Exposed as a plain field so Java code can reach it. It is assigned in setUpConfig, which
     * must run before checkOpenApp and before every path that hides the loading cover, because
     * those dereference it with !!.
     */
    @JvmField
    var layoutLoading: LinearLayout? = null
    /**
     * Set true once the loading cover is gone or skipped. That happens after the fade in
     * hideLoading, after the offline timeout in hideLoadingIsNotConnected, and at once in onCreate
     * when folder1 is set and folder2 is not.
     */
    var isHideLoading = false
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds.
     */
    private val timeDelay = 24 * 60 * 60 * 1000 // 1 day
    /**
     * Fixed when the activity object is built, not when it is destroyed. An instance created at
     * time T schedules its onDestroy alarm for T + 86,400,000 ms, however long the menu stayed
     * open.
     */
    private val timeStart = Calendar.getInstance().timeInMillis + timeDelay
    /**
     * Created in setUpConfig. Its pending alarm is cancelled on every create, and a new one may be
     * set in onDestroy.
     */
    private var localNotification: LocalNotification? = null
    private val ADMOB_ADS = "ADMOB"
    private var typeAds = "ADMOB"

    /**
     * Built in initConfig, so it stays null until the delayed start in onCreate fires.
     * showVipPremium reaches it through ?., while restorePremium uses !! and needs it already set.
     */
    private var vipUtils: VipUtils? = null
    /**
     * Also built in initConfig. Until then onRate and onTopApp do nothing, because they call it
     * through ?.
     */
    var dialogConfirmSure: DialogConfirmSure? = null
    /**
     * The large native ad container, shown or hidden by checkShowAdsPayPremium according to the
     * premium state.
     */
    private var layoutAdsLarger: LinearLayout? = null
     var layoutAds: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the delayed initConfig below, because initConfig's paths that hide the
        // loading cover dereference layoutLoading with !!.
        setUpConfig()
        ConstantMagic.setFolder(AppConst.FOLDER_API)
        ConstantCreativeFrame.setUrlFrame(
            ConstantMagic.URL_API_FRAME,
            ConstantMagic.PARAM_FRAME
        )
        PickImageActivity.clearCache()

        // Both flags are read from Hawk with false as the default, so a store without these keys
        // takes the else branch.
        val isFolder1 = Hawk.get("folder1", false)
        val isFolder2 = Hawk.get("folder2", false)
        // Only the case of folder1 set and folder2 unset starts after a short 500 wait and marks
        // the loading as hidden at once. Every other combination waits timeEndAnimationSplash and
        // pushes false for folder3.
        if (isFolder1 && !isFolder2) {
            delayTime({
                UtilViewOpenApp.pushFolder(true, "folder3")
                initConfig()
            }, 500)
            isHideLoading = true
        } else {
            delayTime({
                UtilViewOpenApp.pushFolder(false, "folder3")
                initConfig()
            }, timeEndAnimationSplash)
        }
        // Looked up after the delayed start is scheduled but before it can fire, so the
        // checkShowAdsPayPremium call in onResume already sees the container.
        layoutAdsLarger = findViewById(R.id.layoutAds)
        InstanceConnectLibWithAds.loadAdsNative( layoutAdsLarger , InstanceConnectLibWithAds.nativeLager)
    }

    /**
     * Order matters here: layoutLoading is looked up before checkOpenApp reads its visibility, and
     * the menu listener is installed last, once the views are bound.
     */
    private fun setUpConfig(){
        localNotification = LocalNotification(this@MenuActivity)
        // Cancels any reminder set by an earlier onDestroy, so that alarm only fires if the menu
        // is not reopened before then.
        localNotification!!.cancelAlarm()
        initFileUtils()
        ButterKnife.bind(this)
        layoutLoading = findViewById(R.id.layoutLoading)
        // Each call makes sure the folder exists and places an empty marker file at the second
        // path; see createHideFile.
        createHideFile(AppConst.TEMP_PHOTO, AppConst.HIDE_FOLDER_TEMP_PHOTO)
        createHideFile(AppConst.PATH_FILE_SAVE_SHARE_PHOTO, AppConst.HIDE_FOLDER_SHARE)
        checkOpenApp()

        listenerConfigItem()
    }

    /**
     * Chooses the first visibility of the loading cover. It is hidden only when isPolicyFolder1 is
     * true and isPolicyFolder2 is false, and visible in the other three combinations.
     */
    private fun checkOpenApp() {
        if (UtilViewOpenApp.isPolicyFolder1) {
            if (UtilViewOpenApp.isPolicyFolder2) {
                layoutLoading!!.visibility = View.VISIBLE
            } else {
                layoutLoading!!.visibility = View.GONE
            }
        } else {
            layoutLoading!!.visibility = View.VISIBLE
        }
    }

    /**
     * Pushes the first policy flag that is not yet set: folder1 when it is false, otherwise
     * folder2 when that is false. When both are true nothing is pushed.
     */
    private fun pushDataPolicy() {
        if (UtilViewOpenApp.isPolicyFolder1) {
            if (!UtilViewOpenApp.isPolicyFolder2) {
                UtilViewOpenApp.pushFolder(true, "folder2")
            }
        } else {
            UtilViewOpenApp.pushFolder(true, "folder1")
        }
    }

    /**
     * Runs after the delay set in onCreate. The dialog and VipUtils are created here, then the
     * network decides how the loading ends: offline leads to the timed hide, online to the
     * app-open ad, which ends in hideLoading.
     */
    private fun initConfig() {
        dialogConfirmSure = DialogConfirmSure(this)
        pushDataPolicy()
        initVip()
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            hideLoadingIsNotConnected()
        } else {
            showAdsOpenApp()
        }
    }

    private fun initVip() {
        // The callback re-applies the premium state to the ads whenever VipUtils invokes it, on
        // top of the call made in every onResume.
        vipUtils = VipUtils(this){
            checkShowAdsPayPremium()
        }
        vipUtils?.creative( null )
    }

    /**
     * Offline path: after 3000 the cover is removed at once, with no fade and without the
     * requestPermission call that hideLoading makes. The network is checked again here, so if a
     * connection has come back in the meantime nothing is scheduled.
     */
    private fun hideLoadingIsNotConnected() {
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            delayTime({
                // The visibility check leaves a cover that is already gone untouched and keeps
                // isHideLoading as it was.
                if (layoutLoading!!.visibility == View.VISIBLE) {
                    layoutLoading!!.visibility = View.GONE
                    isHideLoading = true
                }
            }, 3000)
        }
    }

    private fun showAdsOpenApp() {
        // Looper.myLooper() returns null on a thread without a looper, and the !! would throw
        // there.
        val handler = Handler(Looper.myLooper()!!)
        //Show ads
        val runnable =
            Runnable {
                // When no AppOpenManager instance exists, the ad step is skipped and the cover
                // fades straight away. Otherwise hideLoading is handed to showAdIfAvailable as its
                // completion callback.
                if (AppOpenManager.getInstance() == null) {
                    hideLoading()
                    return@Runnable
                }
                AppOpenManager.getInstance()?.showAdIfAvailable { hideLoading() }
            }
        // When isPolicyFolder3 is true, this method runs neither the ad nor hideLoading. With a
        // connection the ad is tried 3000 later; without one the cover is hidden at once.
        if (!UtilViewOpenApp.isPolicyFolder3) {
            Log.d("LOC_ADS", "show")
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                handler.postDelayed(runnable, 3000)
            } else {
                hideLoading()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the premium state each time the menu comes back to the front. The timer
        // started below is stopped in onPause, so the two calls stay paired.
        checkShowAdsPayPremium()
        Log.d("LOC_VP_TEST", "menu =" + Locale.getDefault().language)
        startTimerChangeFunction()
    }

    override fun onPause() {
        super.onPause()
        stopTimerChangeFunction()
    }

    /**
     * Installs one listener object for every menu item. The common shape is: without a connection,
     * show a long toast and stop; otherwise set typeCate and call pickImages, whose result
     * onActivityResult later routes by that category.
     */
    private fun listenerConfigItem() {
        setOnHomeHdPhotoListener(object : OnHomeHdPhotoListener {
            override fun onRate() {
                // The confirmation dialog gates leaving the app for the store page; the browser
                // opens only when the user continues.
                dialogConfirmSure?.show(object : OnContinueListener {
                    override fun onContinueListener() {
                        ExtraUtils.openBrowser(
                            this@MenuActivity,
                            "https://play.google.com/store/apps/details?id=$packageName"
                        )
                    }
                })
            }

            override fun onPrivacy() {
                ExtraUtils.openBrowser(this@MenuActivity, "https://privacy.example/")
            }

            override fun onFeedback() {
                // Feedback is sent to the address held in the string resources, together with the
                // package name.
                val email = resources.getString(R.string.email_developer)
                ExtraUtils.feedBack(this@MenuActivity, email, packageName)
            }

            override fun onTopApp() {
                // Also confirmed first. The developer name and page id come from string resources.
                dialogConfirmSure?.show(object : OnContinueListener {
                    override fun onContinueListener() {
                        val nameDeveloper = resources.getString(R.string.name_developer)
                        val idDeveloper = resources.getString(R.string.id_page_developer)
                        UtilLib.getInstance()
                            .nextMyListAppOnGooglePlay(this@MenuActivity, nameDeveloper, idDeveloper)
                    }
                })

            }

            //Beauty
            override fun onPhotoEditor() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // An empty category makes onActivityResult open the plain beauty editor, with no
                // BEAUTY_CATE extra.
                typeCate = ""
                pickImages("PICK_A_PHOTO")
            }

            override fun onCollage() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Collage picks several photos, so it goes through the multi-photo action instead
                // of setting a single-photo category here.
                nextPicListImageForPhotoCollage()
            }

            override fun onPosterStory() {
                // Opens the story screen directly on its story tab, with no network check and no
                // picker.
                val intent = Intent(this@MenuActivity, StoryMagicActivity::class.java)
                intent.putExtra("BEAUTY_CATE", "STORY_TAB_STORY")
                startActivity(intent)
            }

            override fun onCollageCreative() {
                // Same screen as onPosterStory, but on the collage tab.
                val intent = Intent(this@MenuActivity, StoryMagicActivity::class.java)
                intent.putExtra("BEAUTY_CATE", "STORY_TAB_COLLAGE")
                startActivity(intent)
            }

            override fun onFrame() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                // Frames open their own screen without a photo pick.
                val intent = Intent(this@MenuActivity, AllFrameMagicActivity::class.java)
                startActivity(intent)
            }

            override fun onAutoFilter() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Shares the filter category with onFilter, so both end in the same editor route.
                typeCate = "TYPE_BEAUTY_FILTER"
                pickImages("PICK_A_PHOTO")
            }

            override fun onTattoo() {
            }

            override fun onPip() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // PIP, sky and glitch each log an analytics event before the pick.
                MyFirebase.sendEvent(this@MenuActivity, "MENU_PIP")
                typeCate = "TYPE_BEAUTY_PIP"
                pickImages("PICK_A_PHOTO")
            }

            override fun onSkyPhoto() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                MyFirebase.sendEvent(this@MenuActivity, "MENU_SKY")
                // Sky results take the four-argument startBeautyActivity route, which also passes
                // the frame index and category name.
                typeCate = "TYPE_BEAUTY_SKY"
                pickImages("PICK_A_PHOTO")
            }

            override fun onRemoveObject() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Routed after the pick through startBeautyCateActivity, with the category and the
                // first picked path.
                typeCate = "TYPE_BEAUTY_REMOVE_OBJECT"
                pickImages("PICK_A_PHOTO")
            }

            override fun onChangeFace() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_CHANGE_FACE"
                pickImages("PICK_A_PHOTO")
            }

            override fun onBorder() {
            }

            override fun onCrown() {
            }

            override fun onAutoDoubleExpo() {
            }

            override fun onSpiral() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_SPIRAL"
                pickImages("PICK_A_PHOTO")
            }

            override fun onBrush() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_BRUSH"
                pickImages("PICK_A_PHOTO")
            }

            override fun onCrop() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Cropping still requires a connection before the picker opens, like the other
                // photo tools.
                typeCate = "TYPE_BEAUTY_CROP_IMAGE"
                pickImages("PICK_A_PHOTO")
            }

            override fun onMotion() {
            }

            override fun onRotate() {
            }

            override fun onMirror() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_MIRROR"
                pickImages("PICK_A_PHOTO")
            }

            override fun onPortrait() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_PORTRAIT"
                pickImages("PICK_A_PHOTO")
            }

            override fun onCartoon() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_CARTOON"
                pickImages("PICK_A_PHOTO")
            }

            override fun onBlender() {
            }

            override fun onEmojiBackground() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Uses the list category TYPE_BEAUTY_LIST_BACKGROUND_EMOJI, which goes through the
                // four-argument launcher, not TYPE_BEAUTY_BG_EMOJI.
                typeCate = "TYPE_BEAUTY_LIST_BACKGROUND_EMOJI"
                pickImages("PICK_A_PHOTO")
            }

            override fun onBackgroundChanger() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Reuses the list-collage category. Because this is a single-photo action, the
                // result goes to the beauty editor and not to the collage editor.
                typeCate = "TYPE_BEAUTY_LIST_COLLAGE"
                pickImages("PICK_A_PHOTO")
            }

            override fun onBlurBackground() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_LIST_BACKGROUND_BLUR"
                pickImages("PICK_A_PHOTO")
            }

            override fun onStyleTransfer() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_STYLE_TRANSFER"
                pickImages("PICK_A_PHOTO")
            }

            override fun onCameraFilterClick() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // No picker here. The interstitial helper receives a callback that only logs the
                // camera event, with time30s passed as its time argument.
                InstanceConnectLibWithAds.showInterstitialWithTime( {
                    MyFirebase.sendEvent(this@MenuActivity, "MENU_CAMERA")
                },InstanceConnectLibWithAds.time30s)
            }

            override fun onColorSplash() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_COLOR_SPLASH"
                pickImages("PICK_A_PHOTO")
            }

            override fun onDoubleExpo() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_DOUBLE_EXPOSURE"
                pickImages("PICK_A_PHOTO")
            }

            override fun onDrip() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_DRIP"
                pickImages("PICK_A_PHOTO")
            }

            override fun onSketch() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_SKETCH"
                pickImages("PICK_A_PHOTO")
            }

            override fun onSticker() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_STICKER"
                pickImages("PICK_A_PHOTO")
            }

            override fun onText() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(this@MenuActivity, R.string.message_network_not_available, Toast.LENGTH_LONG).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_TEXT"
                pickImages("PICK_A_PHOTO")
            }

            override fun onFilter() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(this@MenuActivity, R.string.message_network_not_available, Toast.LENGTH_LONG).show()
                    return
                }
                typeCate = "TYPE_BEAUTY_FILTER"
                pickImages("PICK_A_PHOTO")
            }

            override fun showVipPremium() {
                // The premium screen also needs a connection. VipUtils is used through ?., so
                // nothing happens before initConfig has built it.
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(
                        this@MenuActivity,
                        R.string.message_network_not_available,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                vipUtils?.showVip()
            }

            override fun restorePremium() {
                // The !! throws if this runs before initConfig has created vipUtils.
                vipUtils!!.restoreVip()
            }

            override fun onViewAll() {
                // Opens the gallery of saved photos with -1 as the gallery position and no network
                // check.
                val intent = Intent(this@MenuActivity, DirectGalleryActivity::class.java)
                intent.putExtra(
                    "INTENT_KEY_PATH_FOLDER",
                    AppConst.PATH_FILE_SAVE_PHOTO
                )
                intent.putExtra("INTENT_POSITION_GALLERY", -1)
                startActivity(intent)
            }

            override fun onCameraGlitch() {
                if (!UtilLib.getInstance().haveNetworkConnection(this@MenuActivity)) {
                    Toast.makeText(this@MenuActivity, R.string.message_network_not_available, Toast.LENGTH_LONG).show()
                    return
                }
                MyFirebase.sendEvent(this@MenuActivity, "MENU_GLITCH")
                // Glitch results use the four-argument beauty launcher.
                typeCate = "TYPE_BEAUTY_GLITCH"
                pickImages("PICK_A_PHOTO")
            }
        })
    }

    override fun OnCustomClick(v: View, event: MotionEvent) {
    }

    /**
     * Entry point for the collage flow. The category set here is not read by onActivityResult,
     * since a PICK_MULTIPLE_PHOTO result goes to the collage editor whatever typeCate holds.
     */
    fun nextPicListImageForPhotoCollage() {
        typeCate = "TYPE_BEAUTY_COLLAGE"
        pickImages("PICK_MULTIPLE_PHOTO")
    }

    private fun initFileUtils() {
        // Created with an empty callback.
        fileUtilsEditor = FileUtilsEditor(this) { }
    }

    /**
     * Normal end of the loading cover. After a 500 wait the cover fades with a duration of 500,
     * and isHideLoading is set and permissions requested only when that animation reports it has
     * finished, so the permission prompt does not appear while the cover is fading.
     */
    fun hideLoading() {
        delayTime({
            UtilLibKotlin.hideViewWithAnimationAlpha(
                layoutLoading!!,
                500,
                object : OnContinueListener {
                    override fun onContinueListener() {
                        isHideLoading = true
                        requestPermission()
                    }
                }
            )
        }, 500)
    }

    /**
     * Keeps AdsManager's premium flag and the large ad container in step. A VIP user gets premium
     * true and the container gone; anyone else gets premium false and the container visible. The
     * null checks cover calls made before onCreate has found the container.
     */
    private fun checkShowAdsPayPremium() {
        if (InApp.isVip()) {
            AdsManager.getInstance1().setPremium(true)
            if (layoutAdsLarger != null) {
                layoutAdsLarger!!.visibility = View.GONE
            }
        } else {
            AdsManager.getInstance1().setPremium(false)
            if (layoutAdsLarger != null) {
                layoutAdsLarger!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The action is stored first because onActivityResult branches on it. The request code 110 is
     * the only one that method handles.
     */
    private fun pickImages(action: String) {
        this.action = action
        val intent = Intent(this@MenuActivity, DirectPickImageActivity::class.java)
        // Tells the picker whether one or several photos are wanted.
        intent.putExtra("KEY_PICK_IMAGE", action)
        startActivityForResult(intent, 110) //PICK PHOTO
    }

    /**
     * Creates the folder, then an empty file at targetNoMediaPath if none exists yet. A failed
     * create is only printed, and startup carries on without the file.
     */
    private fun createHideFile(folder: String, targetNoMediaPath: String) {
        ExtraUtils.createFolder(folder)
        val noMedia = File(targetNoMediaPath)
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        // The inherited back handling decides when to run this block. The block asks for
        // confirmation and finishes only if the dialog's callback fires.
        backPressUiHome {
            DiaLogBackApp(this@MenuActivity) {
                finish()
            }.show()
        }
    }

    override fun onDestroy() {
        // With the Hawk flag FOLDER_GO_TO_HOME true, a reminder alarm is set for timeStart, using
        // the app name for both texts and the same icon twice, and normal teardown follows. With
        // the flag false or missing, exitProcess(0) ends the whole process and super.onDestroy is
        // never reached.
        if (Hawk.get<Boolean>("FOLDER_GO_TO_HOME", false)) {
            localNotification!!.startAlarm(
                timeStart,
                resources.getString(R.string.app_name),
                resources.getString(R.string.app_name),
                R.drawable.icon_196,
                R.drawable.icon_196
            )
            super.onDestroy()
        } else {
            exitProcess(0)
        }
    }

    /**
     * Overrides only the two-argument persistable variant, with an empty body, so nothing is
     * written to either bundle through this overload.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) { }

    /**
     * Category chosen by the last menu tap, read in onActivityResult to pick the editor route.
     */
    private var typeCate = ""
    /**
     * The shown calls set PICK_A_PHOTO or PICK_MULTIPLE_PHOTO. Any value other than PICK_A_PHOTO
     * is treated as a collage result.
     */
    private var action = "PICK_A_PHOTO"
    private var fileUtilsEditor: FileUtilsEditor? = null
    /**
     * Starts at -1 and nothing in this class changes it or nameCate, so every four-argument launch
     * sends these starting values.
     */
    private var positionItem = -1
    private var nameCate = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request code 110 are handled. Cancelled picks and other
        // codes go to the superclass alone.
        if (resultCode == RESULT_OK && requestCode == 110) {
            UtilLib.getInstance().handlerDoWork {
                var listPath: ArrayList<String>? = null
                if (action == "PICK_A_PHOTO") {
                    // requireNonNull throws NullPointerException when the result has no extras. A
                    // missing or empty KEY_GET_IMAGE list starts nothing.
                    listPath = Objects.requireNonNull(data?.extras)
                        ?.getStringArrayList(
                            "KEY_GET_IMAGE"
                        )
                    if (listPath != null && !listPath.isEmpty()) {
                        // Only the first path is used. The LIST_*, SKY, STICKER, SPIRAL and GLITCH
                        // categories use the four-argument startBeautyActivity, which adds the
                        // frame extras; the rest use startBeautyCateActivity, and a category that
                        // matches no branch starts nothing. Example: onCrop sets
                        // TYPE_BEAUTY_CROP_IMAGE, and picking one image opens the editor with
                        // BEAUTY_CATE set to that category and PATH_BEAUTY set to the image.
                        if (typeCate.isEmpty()) {
                            startBeautyActivity(listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_HAIR") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_FACE_FUNNY") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_CHANGE_FACE") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_REMOVE_OBJECT") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_BG_EMOJI") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_FRAME") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_TEXT") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_BG_EFFECT") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_BG_COLOR") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_LIST_FILTER") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_BRUSH") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_FILTER") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_PIP") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_PORTRAIT") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_SKY") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_LIST_COLLAGE") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_LIST_BACKGROUND_COLOR") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_LIST_BACKGROUND_EMOJI") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_LIST_BACKGROUND_GRADIENT") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_STICKER") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_SPIRAL") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_COLOR_SPLASH") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_MIRROR") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_DOUBLE_EXPOSURE") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_DRIP") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_SKETCH") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_STYLE_TRANSFER") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_CARTOON") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_CROP_IMAGE") {
                            startBeautyCateActivity(typeCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_GLITCH") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_LIST_BACKGROUND_BLUR") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        } else if (typeCate == "TYPE_BEAUTY_LIST_PIP") {
                            startBeautyActivity(typeCate, positionItem, nameCate, listPath[0])
                        }
                    }
                } else {
                    // Multi-photo branch: the whole list becomes a collage, whatever typeCate
                    // holds.
                    listPath = Objects.requireNonNull(data?.extras)
                        ?.getStringArrayList(
                            "KEY_GET_IMAGE"
                        )
                    if (listPath != null && !listPath.isEmpty()) {
                        nextPhotoEditorActivity(
                            TypePhotoEditor.PHOTO_COLLAGE,
                            listPath
                        )
                    }
                }
            }
        }
    }

    private fun nextPhotoEditorActivity(
        typePhotoEditor: TypePhotoEditor,
        listPath: ArrayList<String>
    ) {
        // The intent is built and started inside the callback given to the interstitial helper, so
        // the editor opens only when that helper runs it.
        AdsUtils.showInterstitialIntentActivity {
            val intent = Intent(this@MenuActivity, PhotoEditorActivity::class.java)
            if (typePhotoEditor == TypePhotoEditor.PHOTO_COLLAGE) {
                // The grid style is the number of picked photos. Three paths give
                // BUNDLE_KEY_GRID_STYLE 3 and that three-item list, with item 0 as the cover.
                intent.putExtra("BUNDLE_KEY_GRID_STYLE", listPath.size)
                intent.putExtra("BUNDLE_KEY_IMAGE_INDEX", 0) //index cover item
                intent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", listPath)
            }
            // The type and the false sort-tab flag are set for every editor type; the grid extras
            // are set only for collage.
            intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", typePhotoEditor)
            intent.putExtra("IS_SORT_TAB", false)
            startActivity(intent)
        }
    }

    /**
     * Plain beauty edit: it passes only the photo path, with no category.
     */
    private fun startBeautyActivity(path: String) {
        AdsUtils.showInterstitialIntentActivity {
            val intent = Intent(this@MenuActivity, BeautyEditorActivity::class.java)
            intent.putExtra("PATH_BEAUTY", path)
            startActivity(intent)
        }
    }

    /**
     * Opens the editor by frame index and category name, with no photo path.
     */
    private fun startBeautyActivity(cate: String, position: Int, nameCate: String) {
        AdsUtils.showInterstitialIntentActivity {
            val intent = Intent(this@MenuActivity, BeautyEditorActivity::class.java)
            intent.putExtra("DATA_FRAME_INDEX", position)
            intent.putExtra("DATA_FRAME_CATE", nameCate)
            intent.putExtra("BEAUTY_CATE", cate)
            startActivity(intent)
        }
    }

    /**
     * Adds the photo path to the frame and category extras. DATA_FRAME_INDEX is read from the
     * field positionItem.
     */
    private fun startBeautyActivity(
        cate: String,
        position: Int,
        nameCate: String,
        pathPhotoSelect: String
    ) {
        AdsUtils.showInterstitialIntentActivity {
            val intent = Intent(this@MenuActivity, BeautyEditorActivity::class.java)
            intent.putExtra("DATA_FRAME_INDEX", positionItem)
            intent.putExtra("DATA_FRAME_CATE", nameCate)
            intent.putExtra("BEAUTY_CATE", cate)
            intent.putExtra("PATH_BEAUTY", pathPhotoSelect)
            startActivity(intent)
        }
    }

    /**
     * Passes the category and path only, with no frame extras. Most single-photo categories use
     * this launcher.
     */
    private fun startBeautyCateActivity(cate: String, pathPhotoSelect: String) {
        AdsUtils.showInterstitialIntentActivity {
            val intent = Intent(this@MenuActivity, BeautyEditorActivity::class.java)
            intent.putExtra("BEAUTY_CATE", cate)
            intent.putExtra("PATH_BEAUTY", pathPhotoSelect)
            startActivity(intent)
        }
    }

    /**
     * Puts the same extras as the three-argument beauty launcher, but opens the story screen.
     */
    private fun startStoryActivity(cate: String, position: Int, nameCate: String) {
        AdsUtils.showInterstitialIntentActivity {
            val intent = Intent(this@MenuActivity, StoryMagicActivity::class.java)
            intent.putExtra("DATA_FRAME_INDEX", position)
            intent.putExtra("DATA_FRAME_CATE", nameCate)
            intent.putExtra("BEAUTY_CATE", cate)
            startActivity(intent)
        }
    }
}
