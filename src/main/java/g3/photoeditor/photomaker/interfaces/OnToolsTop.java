/*
 * ToolsTop calls these when its back or save button is tapped.
 */
package g3.photoeditor.photomaker.interfaces;

public interface OnToolsTop {
    void OnBackClick();

    void OnSaveClick();
}
