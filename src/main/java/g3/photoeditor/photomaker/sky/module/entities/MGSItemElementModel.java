/*
 * An element item. positionChild is its index within its folder, set by createDataElement while
 * flattening.
 */
package g3.photoeditor.photomaker.sky.module.entities;

public class MGSItemElementModel extends MGSItemModel {
    private int positionChild;

    public int getPositionChild() {
        return positionChild;
    }

    public void setPositionChild(int positionChild) {
        this.positionChild = positionChild;
    }
}
