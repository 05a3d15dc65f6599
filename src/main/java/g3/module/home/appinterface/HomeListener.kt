package g3.module.home.appinterface

/** What the home library reports to its subclass; override the ones the app handles. */
interface HomeListener {
    fun onClickSetting() {}
    fun onClickPhotoEditor() {}
    fun onMoreTools() {}
    fun onCamera() {}
    fun onClickVip() {}
    fun onViewAllMagicFrame() {}
    fun onViewAllStory(cate: String) {}
    fun onViewAllCollage(cate: String) {}
    fun onListMagic(index: Int, cate: String) {}
    fun onListSky(index: Int, cate: String) {}
    fun onListFilter(index: Int, cate: String) {}
    fun onListStory(index: Int, cate: String) {}
    fun onListCollage(index: Int, cate: String) {}
    fun onListPip(index: Int, cate: String) {}
    fun onListBackground(index: Int, cate: String) {}
    fun onListBackgroundEmoji(index: Int, cate: String) {}
    fun onBannerFramePhoto() {}
    fun onBannerText() {}
    fun onBannerCollageClassic() {}
    fun onBannerSlim() {}
    fun onBannerSticker() {}
    fun onBannerSpiral() {}
    fun onBannerStory(cate: String) {}
    fun onBannerBackgroundEffect() {}
    fun onBannerBackgroundChange() {}
    fun onBannerBackgroundEmoji() {}
    fun onBannerSky() {}
    fun onBannerBackgroundBlur() {}
    fun onBannerFilter() {}
    fun onBannerPip() {}
    fun onBannerGlitch() {}
    fun onBannerChangeFace() {}
    fun onBannerBrush() {}
    fun onBannerPortrait() {}
    fun onBannerCollageCreate(cate: String) {}
    fun onBannerMagic() {}
    fun onBannerHair() {}
}
