package g3.photoeditor.photomaker.sky.module.entities;

/** What the sky, overlay and element items share: the image, its opacity and lock, and the folder it sits in. */
public class MGSItemModel {
    private String priviewUrl = "";
    /** Opacity in percent. */
    private int alpha = 100;
    private boolean lock;
    private String nameFolder = "";
    private int positionParent;

    public String getPriviewUrl() {
        return priviewUrl;
    }

    public void setPriviewUrl(String priviewUrl) {
        this.priviewUrl = priviewUrl;
    }

    public int getAlpha() {
        return alpha;
    }

    public boolean getLock() {
        return lock;
    }

    public String getNameFolder() {
        return nameFolder;
    }

    public void setNameFolder(String nameFolder) {
        this.nameFolder = nameFolder;
    }

    public int getPositionParent() {
        return positionParent;
    }

    public void setPositionParent(int positionParent) {
        this.positionParent = positionParent;
    }
}
