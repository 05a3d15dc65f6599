/*
 * ToolsSticker calls these on apply and cancel, and when its bar shows or hides.
 */
package g3.photoeditor.photomaker.interfaces;

public interface OnToolsSticker {
    void OnApplyToolsSticker();

    void OnCancelToolsSticker();

    void OnShowToolsSticker();

    void OnHideToolsSticker();
}
