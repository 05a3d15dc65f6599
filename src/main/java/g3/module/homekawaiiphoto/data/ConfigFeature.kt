package g3.module.homekawaiiphoto.data

import android.content.Context
import com.orhanobut.hawk.Hawk
import g3.crophoto.libsticker.myobject.ContinueWith
import g3.module.homekawaiiphoto.R
import g3.module.homekawaiiphoto.data.entities.FeatureData

/** The home grid's features, with the tap counts kept in Hawk across launches. */
class ConfigFeature(private val context: Context) {
    fun configTypeOne(): ArrayList<FeatureData> {
        val saved = Hawk.get<List<FeatureData>>(KEY_LIST_FEATURE, emptyList()).associate { it.id to it.numberFocus }
        return arrayListOf(
            item(ContinueWith.PHOTO_EDITOR, R.drawable.home_ic_feature, R.string.home_txt_photo_editor),
            item(ContinueWith.PHOTO_COLLAGE, R.drawable.home_func_ic_collage, R.string.txt_collage_menu),
            item(ContinueWith.PHOTO_FRAMES, R.drawable.home_func_ic_magic, R.string.home_txt_frames),
            item(ContinueWith.SKY, R.drawable.home_func_ic_sky, R.string.txt_features_sky),
            item(ContinueWith.PIP, R.drawable.home_func_ic_pip, R.string.txt_features_pip),
            item(ContinueWith.AUTO_FILTER, R.drawable.home_func_ic_filter, R.string.home_txt_auto_filter),
            item(ContinueWith.FILTER, R.drawable.home_func_ic_filter, R.string.txt_Filter),
            item(ContinueWith.SPIRAL, R.drawable.home_func_ic_spiral, R.string.txt_features_spiral),
            item(ContinueWith.AUTO_CHANGER_BACKGROUND, R.drawable.home_func_ic_background, R.string.txt_background),
            item(ContinueWith.COLOR_SPLASH, R.drawable.home_func_ic_color_splash, R.string.txt_color_splash),
            item(ContinueWith.CAMERA_GLITCH, R.drawable.home_func_ic_glitch, R.string.txt_glitch),
            item(ContinueWith.POST_STORY, R.drawable.home_func_ic_story, R.string.txt_poster_story),
            item(ContinueWith.MIRROR, R.drawable.home_ic_feature, R.string.home_txt_mirror),
            item(ContinueWith.PORTRAIT, R.drawable.home_ic_feature, R.string.home_txt_portrait),
            item(ContinueWith.EMOJI_BACKGROUND, R.drawable.home_ic_feature, R.string.home_txt_emoji_background),
            item(ContinueWith.BLUR_BACKGROUND, R.drawable.home_ic_feature, R.string.home_txt_blur_background),
            item(ContinueWith.BRUSH, R.drawable.home_ic_feature, R.string.home_txt_brush),
            item(ContinueWith.CROWN, R.drawable.home_ic_feature, R.string.home_txt_crown),
            item(ContinueWith.DOUBLE_EXPOSURE, R.drawable.home_ic_feature, R.string.home_txt_double_exposure),
            item(ContinueWith.AUTO_DOUBLE_EXPOSURE, R.drawable.home_ic_feature, R.string.home_txt_auto_double_exposure),
            item(ContinueWith.BLENDER, R.drawable.home_ic_feature, R.string.home_txt_blender),
            item(ContinueWith.DRIP, R.drawable.home_ic_feature, R.string.home_txt_drip),
            item(ContinueWith.STICKER, R.drawable.home_ic_feature, R.string.home_txt_sticker),
            item(ContinueWith.MOTION, R.drawable.home_ic_feature, R.string.home_txt_motion),
            item(ContinueWith.TATTOO, R.drawable.home_ic_feature, R.string.home_txt_tattoo),
            item(ContinueWith.BORDER, R.drawable.home_ic_feature, R.string.home_txt_border),
            item(ContinueWith.CARTOON, R.drawable.home_ic_feature, R.string.home_txt_cartoon),
            item(ContinueWith.STYLE_TRANSFER, R.drawable.home_ic_feature, R.string.home_txt_style_transfer),
            item(ContinueWith.TEXT, R.drawable.home_ic_feature, R.string.home_txt_text),
            item(ContinueWith.ROTATE, R.drawable.home_ic_feature, R.string.home_txt_rotate),
            item(ContinueWith.SKETCH, R.drawable.home_ic_feature, R.string.home_txt_sketch),
            item(ContinueWith.CROP, R.drawable.home_ic_feature, R.string.home_txt_crop)
        ).onEach { it.numberFocus = saved[it.id] ?: 0 }
    }

    fun pushListItem(list: ArrayList<FeatureData>) {
        Hawk.put(KEY_LIST_FEATURE, list)
    }

    private fun item(feature: ContinueWith, icon: Int, title: Int) =
        FeatureData(feature.value, icon, context.getString(title))

    companion object {
        private const val KEY_LIST_FEATURE = "HOME_LIST_FEATURE"
    }
}
