/*
 * Reports the index of the layout the user picked.
 */
package g3.photoeditor.photomaker.interfaces;

public interface OnListLayout {
    void OnItemLayoutClick(int index);
}
