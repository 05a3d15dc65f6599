package g3.photoeditor.photomaker.interfaces;

/** The master bottom bar; a boolean argument is true when the button was selected, false when deselected. */
public interface OnToolsMasterBottom {
    void OnTextClick();

    void OnColorClick(boolean isShow);

    void OnBlurClick();

    void OnCropClick();

    void OnLayoutClick(boolean isShow);

    void OnFrameClick(boolean isShow);

    void OnStickerClick(boolean isShow);

    void OnOverlayClick(boolean isShow);

    void OnShareClick();

    void OnBorderClick(boolean isShow);

    void OnAddPhotoClick();

    void OnEffectClick();

    void OnFilterNewClick();

    void OnRefreshToolsBottom();
}
