package g3.photoeditor.photomaker.interfaces;

/** The bottom tools for the photo or the selected collage cell; action 0 is a press, 1 the release. */
public interface OnLayoutTools {
    void OnZoomIn(int action);

    void OnZoomOut(int action);

    void OnRotateR(int action);

    void OnRotateL(int action);

    void OnFlipV();

    void OnFlipH();

    void OnRotate360(int action);

    void OnShowHideLayoutToolsBottom(int visibility);

    void OnChangePhoto();
}
