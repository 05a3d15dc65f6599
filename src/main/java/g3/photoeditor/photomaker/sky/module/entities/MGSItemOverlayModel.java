/*
 * An overlay item. posChild is its index within its folder, set by createDataOverlay.
 */
package g3.photoeditor.photomaker.sky.module.entities;

public class MGSItemOverlayModel extends MGSItemModel {
    private int posChild;

    public int getPosChild() {
        return posChild;
    }

    public void setPosChild(int posChild) {
        this.posChild = posChild;
    }
}
