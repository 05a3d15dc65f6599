/*
 * Reports a chosen frame's url and its number to the host.
 */
package g3.photoeditor.photomaker.interfaces;

public interface OnListFrame {
    void OnItemFrameClick(String url, int frameNumber);
}
