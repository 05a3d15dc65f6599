/*
 * Receives border size, corner and spacing progress values and a layout-button click.
 */
package g3.photoeditor.photomaker.interfaces;

public interface OnBorder {
    void OnSizeChange(int progress);

    void OnCornerChange(int progress);

    void OnSpaceChange(int progress);

    void OnBorderLayoutClick();
}
