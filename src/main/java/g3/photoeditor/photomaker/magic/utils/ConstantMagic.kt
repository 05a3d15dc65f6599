/*
 * Holds the string keys that tag editor tools and pass extras, plus the remote JSON locations that
 * feature modules load their catalogs from. setFolder must run first: it stores the folder name,
 * forwards it to several module helpers, builds every base-plus-path URL pair (most with the
 * folder embedded), and then resets the ad-unlock flag in eleven modules through
 * updateAllUnlockVideo. All of this state sits in public vars on a singleton, so the last writer
 * wins and the getters return whatever is current.
 */
package g3.photoeditor.photomaker.magic.utils

import com.example.libhaircolor.utils.HairUtils

import g3.module.backgroundchanger.reskin.BackgroundChangerPresenterV2
import g3.module.backgroundchanger.reskin.utils.ViewUtils
import g3.module.cameraglitch.util.Utils
import g3.module.creativeframemagic.ui.utils.ConstantCreativeFrame
import g3.module.effect.untils.EffectConstantMagic
import g3.module.g3libfilter.utils.UtilsCateFilterNew
import g3.module.libframemagic.apputils.FrameConstant
import g3.module.libspiralmagic.apputils.SpiralConstant
import g3.module.libstickermagic.apputils.StickerConstant
import g3.module.libstickermagic.apputils.TextOnConstant
import g3.module.pipframemagic.utils.PipUtils
import g3.modulestory.utils.StoryUtils
import g3.photoeditor.photomaker.module.doubleexposure.apputils.DoubleExposureConstants
import g3.photoeditor.photomaker.sky.module.apputil.MGSSkyConstant

object ConstantMagic {

    /**
     * Most of these values repeat their constant's name, so a tag read back as text points to the
     * constant that produced it.
     */
    const val TYPE_BEAUTY_LIST_MAGIC = "TYPE_BEAUTY_LIST_MAGIC"
    const val TYPE_BEAUTY_FILTER = "TYPE_BEAUTY_FILTER"
    const val TYPE_BEAUTY_STICKER = "TYPE_BEAUTY_STICKER"
    const val TYPE_BEAUTY_FRAME = "TYPE_BEAUTY_FRAME"
    const val TYPE_BEAUTY_SKETCH = "TYPE_BEAUTY_SKETCH"
    const val TYPE_BEAUTY_FACE_FUNNY = "TYPE_BEAUTY_FACE_FUNNY"
    const val TYPE_BEAUTY_HAIR = "TYPE_BEAUTY_HAIR"
    const val TYPE_BEAUTY_CROP_IMAGE = "TYPE_BEAUTY_CROP_IMAGE"
    const val TYPE_BEAUTY_TEXT = "TYPE_BEAUTY_TEXT"
    const val TYPE_BEAUTY_DOUBLE_EXPOSURE = "TYPE_BEAUTY_DOUBLE_EXPOSURE"
    const val TYPE_BEAUTY_SKY = "TYPE_BEAUTY_SKY"
    const val TYPE_BEAUTY_BRUSH = "TYPE_BEAUTY_BRUSH"
    const val TYPE_BEAUTY_CARTOON = "TYPE_BEAUTY_CARTOON"
    const val TYPE_BEAUTY_GLITCH = "TYPE_BEAUTY_GLITCH"
    const val TYPE_BEAUTY_COLOR_SPLASH = "TYPE_BEAUTY_COLOR_SPLASH"
    const val TYPE_BEAUTY_COLLAGE = "TYPE_BEAUTY_COLLAGE"
    const val TYPE_BEAUTY_COLLAGE_CLASSIC = "TYPE_BEAUTY_COLLAGE_CLASSIC"
    const val TYPE_BEAUTY_SPIRAL = "TYPE_BEAUTY_SPIRAL"
    const val TYPE_BEAUTY_FUNNY_FACE = "TYPE_BEAUTY_FUNNY_FACE"
    const val TYPE_BEAUTY_CHANGE_FACE = "TYPE_BEAUTY_CHANGE_FACE"
    const val TYPE_BEAUTY_BG_COLOR = "TYPE_BEAUTY_BG_COLOR"
    const val TYPE_BEAUTY_BG_BLUR = "TYPE_BEAUTY_BG_BLUR"
    const val TYPE_BEAUTY_BG_EFFECT = "TYPE_BEAUTY_BG_EFFECT"
    const val TYPE_BEAUTY_BG_EMOJI = "TYPE_BEAUTY_BG_EMOJI"
    const val TYPE_BEAUTY_DRIP = "TYPE_BEAUTY_DRIP"
    const val TYPE_BEAUTY_PORTRAIT = "TYPE_BEAUTY_PORTRAIT"
    const val TYPE_BEAUTY_STYLE_TRANSFER = "TYPE_BEAUTY_STYLE_TRANSFER"
    const val TYPE_BEAUTY_FOCUS = "TYPE_BEAUTY_FOCUS"
    const val TYPE_BEAUTY_PIP = "TYPE_BEAUTY_PIP"
    const val TYPE_BEAUTY_MIRROR = "TYPE_BEAUTY_MIRROR"
    const val TYPE_BEAUTY_CHANGE_BG = "TYPE_BEAUTY_CHANGE_BG"
    const val TYPE_BEAUTY_REMOVE_OBJECT = "TYPE_BEAUTY_REMOVE_OBJECT"
    const val TYPE_BEAUTY_LIST_BACKGROUND = "TYPE_BEAUTY_LIST_COLLAGE"
    const val TYPE_BEAUTY_LIST_COLLAGE = "TYPE_BEAUTY_LIST_COLLAGE"
    const val TYPE_BEAUTY_LIST_FILTER = "TYPE_BEAUTY_LIST_FILTER"
    const val TYPE_BEAUTY_LIST_GLITCH = "TYPE_BEAUTY_LIST_GLITCH"
    const val TYPE_BEAUTY_LIST_BACKGROUND_GRADIENT = "TYPE_BEAUTY_LIST_BACKGROUND_GRADIENT"
    const val TYPE_BEAUTY_LIST_BACKGROUND_COLOR = "TYPE_BEAUTY_LIST_BACKGROUND_COLOR"
    const val TYPE_BEAUTY_LIST_BACKGROUND_BLUR = "TYPE_BEAUTY_LIST_BACKGROUND_BLUR"
    const val TYPE_BEAUTY_LIST_BACKGROUND_EFFECT = "TYPE_BEAUTY_LIST_BACKGROUND_EFFECT"
    const val TYPE_BEAUTY_LIST_BACKGROUND_EMOJI = "TYPE_BEAUTY_LIST_BACKGROUND_EMOJI"
    const val TYPE_BEAUTY_LIST_PIP = "TYPE_BEAUTY_LIST_PIP"
    const val TYPE_BEAUTY_HEAD_SIZE = "TYPE_BEAUTY_HEAD_SIZE"
    const val TYPE_BEAUTY_SLIM = "TYPE_BEAUTY_SLIM"

    /**
     * Key names for values handed between screens; this object only defines them and never reads
     * them.
     */
    const val PATH_BEAUTY = "PATH_BEAUTY"
    const val CROP_STYLE = "CROP_STYLE"
    const val CROP_CARTOON = "CROP_CARTOON"

    const val DATA_FRAME_INDEX = "DATA_FRAME_INDEX"
    const val DATA_FRAME_TAB = "DATA_FRAME_TAB"
    const val DATA_FRAME_CATE = "DATA_FRAME_CATE"
    const val CATE_CREATIVE_FRAME = "CATE_CREATIVE_FRAME"

    const val BEAUTY_CATE = "BEAUTY_CATE"


    /**
     * Inserted as-is between "API%2F" and a second "%2F" in several paths below, with no encoding
     * applied here.
     */
    var FOLDER_DATA_API = ""

    /**
     * Every URL var holds its initial value until setFolder assigns it; setFolder assigns none of
     * the HOME pair.
     */
    var BASE_URL_HOME = ""
    var URL_HOME_ONLINE = ""

    var BASE_URL_DISPERSION = ""
    var URL_DISPERSION_ONLINE = ""

    var BASE_URL_FRAME = ""
    var URL_FRAME_ONLINE = ""

    var BASE_URL_SPIRAL = ""
    var URL_SPIRAL_ONLINE = ""

    var BASE_URL_SHAPE = ""
    var URL_SHAPE_ONLINE = ""

    var BASE_URL_STICKER_DE = ""
    var URL_STICKER_ONLINE_DE = ""

    var BASE_URL_SKY = ""
    var URL_SKY_ONLINE = ""

    var BASE_URL_OVERLAY = ""
    var URL_OVERLAY_ONLINE = ""

    var BASE_URL_ELEMENT = ""
    var URL_ELEMENT_ONLINE = ""

    var URL_BEAUTY_FILTER = ""
    var URL_PARAM_FILTER = ""

    var URL_API_FRAME = ""
    var PARAM_FRAME = ""

    var VN_BASE_URL = ""
    var VN_URL_QUOTE_ONLINE = ""

    var EN_BASE_URL = ""
    var EN_URL_QUOTE_ONLINE = ""

    var BASE_URL_STICKER_TEXT = ""
    var URL_STICKER_ONLINE_TEXT = ""

    var BASE_URL_FONT = ""
    var URL_FONT_ONLINE = ""
    var BASE_URL_FONT_ZIP = ""
    var URL_FONT_ONLINE_ZIP = ""


    /**
     * Calling it again rebuilds all the assigned URLs from the new folder and overwrites any
     * values callers wrote in between.
     */
    fun setFolder(folder: String,) {
        FOLDER_DATA_API = folder
        // The same folder goes to seven other modules' setUrlFrame before any local URL is built,
        // so those modules and this object share one folder choice.
        ViewUtils.setUrlFrame(FOLDER_DATA_API)
        EffectConstantMagic.setUrlFrame(FOLDER_DATA_API)
        Utils.setUrlFrame(FOLDER_DATA_API)
        TextOnConstant.setUrlFrame(FOLDER_DATA_API)
        StoryUtils.setUrlFrame(FOLDER_DATA_API)
        PipUtils.setUrlFrame(FOLDER_DATA_API)
        HairUtils.setUrlFrame(FOLDER_DATA_API)

        // This pair uses its own host and a fixed path, so it does not change with the folder.
        BASE_URL_DISPERSION = "https://media-bucket.example/PhotoMotion/"
        URL_DISPERSION_ONLINE = "API/photo_motion_mask.json"

        // Each BASE_ value ends in "o/" and its paired path starts with "API%2F", where %2F is an
        // encoded slash, so the object path stays one URL segment when the two are joined. With
        // folder "X", URL_FRAME_ONLINE becomes "API%2FX%2Fframes_v2.json?alt=media&token=…".
        BASE_URL_FRAME =
            "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/"
        URL_FRAME_ONLINE =
            "API%2F" + FOLDER_DATA_API + "%2Fframes_v2.json?alt=media&token=YOUR_FRAMES_TOKEN"

        BASE_URL_SPIRAL =
            "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/"
        URL_SPIRAL_ONLINE =
            "API%2F" + FOLDER_DATA_API + "%2Fspiral.json?alt=media&token=YOUR_SPIRAL_TOKEN"

        BASE_URL_SHAPE =
            "https://firebasestorage.googleapis.com/v0/b/bucket-b.example/o/"
        // Shape data comes from a different bucket and ignores the folder.
        URL_SHAPE_ONLINE = "API%2Fmask_shape.json?alt=media&token=YOUR_SHAPE_TOKEN"

        BASE_URL_STICKER_DE =
            "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/"
        URL_STICKER_ONLINE_DE =
            "API%2F" + FOLDER_DATA_API + "%2Fdoubleexposure.json?alt=media&token=YOUR_DOUBLE_EXPOSURE_TOKEN"

        BASE_URL_SKY = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/"
        URL_SKY_ONLINE =
            "API%2F" + FOLDER_DATA_API + "%2Fsky.json?alt=media&token=YOUR_SKY_TOKEN"

        BASE_URL_OVERLAY =
            "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/"
        URL_OVERLAY_ONLINE =
            "API%2F" + FOLDER_DATA_API + "%2Foverlay.json?alt=media&token=YOUR_OVERLAY_TOKEN"

        BASE_URL_ELEMENT =
            "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/"
        URL_ELEMENT_ONLINE =
            "API%2F" + FOLDER_DATA_API + "%2Felement.json?alt=media&token=YOUR_ELEMENT_TOKEN"

        // This base stops at the bucket name, and the "o/" prefix lives in URL_PARAM_FILTER
        // instead. Joining the two gives the same shape as the other base-plus-path pairs.
        URL_BEAUTY_FILTER = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/"
        URL_PARAM_FILTER =
            "o/API%2F" + FOLDER_DATA_API + "%2Fphoto_filter_v2.json?alt=media&token=YOUR_FILTER_TOKEN"

        // Read through getApiMagic rather than directly.
        URL_API_FRAME = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/"
        // Uses the fixed "AllApp" folder instead of FOLDER_DATA_API, so every folder setting gets
        // the same frame data.
        PARAM_FRAME =
            "API%2FAllApp%2Fframe_magic.json?alt=media&token=YOUR_FRAME_MAGIC_TOKEN"

        // The two quote pairs share a base and differ only in the per-language data file.
        VN_BASE_URL = "https://firebasestorage.googleapis.com/v0/b/bucket-b.example/o/"
        VN_URL_QUOTE_ONLINE =
            "API%2FTextOnPhoto%2Fdata_vi.json?alt=media&token=YOUR_QUOTE_VI_TOKEN"

        EN_BASE_URL = "https://firebasestorage.googleapis.com/v0/b/bucket-b.example/o/"
        EN_URL_QUOTE_ONLINE =
            "API%2FTextOnPhoto%2Fdata_en.json?alt=media&token=YOUR_QUOTE_EN_TOKEN"

        BASE_URL_STICKER_TEXT =
            "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/"
        URL_STICKER_ONLINE_TEXT =
            "API%2F" + FOLDER_DATA_API + "%2Fsticker_v2.json?alt=media&token=YOUR_STICKER_TOKEN"

        // The font list path is fixed and does not depend on the folder.
        BASE_URL_FONT = "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/"
        URL_FONT_ONLINE =
            "API%2Fbip.photoeditor.framesforposter%2Fv2%2Ffont.json?alt=media&token=YOUR_FONT_TOKEN"

        // This base ends inside the object path at "font%2F", and the suffix below starts at
        // ".zip", so a font name must go between them. For the name "A", base + "A" + suffix gives
        // ".../o/font%2FA.zip?alt=media&token=…".
        BASE_URL_FONT_ZIP =
            "https://firebasestorage.googleapis.com/v0/b/bucket-a.example/o/font%2F"
        URL_FONT_ONLINE_ZIP =
            ".zip?alt=media&token=YOUR_FONT_ZIP_TOKEN"

        // Every setFolder call ends with the unlock flag set to true in all modules, so a call to
        // updateAllUnlockVideo(false) only holds if it comes after setFolder.
        updateAllUnlockVideo(true)
    }

    /**
     * Pushes one flag to eleven module holders and keeps no copy here, so the current state can
     * only be read back from those modules.
     */
    fun updateAllUnlockVideo(unlockAds: Boolean){
        UtilsCateFilterNew.setUnLockAds(unlockAds)
        EffectConstantMagic.setUnLockAds(unlockAds)
        StickerConstant.setUnLockAds(unlockAds)
        BackgroundChangerPresenterV2.setUnLockAds(unlockAds)
        ConstantCreativeFrame.setUnLockAds(unlockAds)
        PipUtils.setUnLockAds(unlockAds)
        DoubleExposureConstants.setUnLockAds(unlockAds)
        MGSSkyConstant.setUnLockAds(unlockAds)
        SpiralConstant.setUnLockAds(unlockAds)
        FrameConstant.setUnLockAds(unlockAds)
        HairUtils.setUnLockAds(unlockAds)
    }

    /**
     * Returns the base from setFolder; it is meant to be joined with getApiParMagic's path to form
     * the frame_magic.json address.
     */
    fun getApiMagic(): String {
        return URL_API_FRAME
    }

    /**
     * Returns the fixed AllApp path, so its value is the same whichever folder was set.
     */
    fun getApiParMagic(): String {
        return PARAM_FRAME
    }
}
