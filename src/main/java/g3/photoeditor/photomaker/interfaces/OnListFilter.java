/*
 * Callbacks from the overlay panel; ListFilter calls OnItemFilterClick with overlay indices
 * starting at 1.
 */
package g3.photoeditor.photomaker.interfaces;

public interface OnListFilter {
    void OnItemFilterClick(int index);

    void OnChangeAlphaLayoutFrame(float alpha);

    void OnItemCreateFrameClick(String pathItemSelected);

    void onEditFrame();

    void showLoading(boolean show);
}
