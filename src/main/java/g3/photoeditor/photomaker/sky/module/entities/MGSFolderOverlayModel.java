package g3.photoeditor.photomaker.sky.module.entities;

import java.util.ArrayList;

public class MGSFolderOverlayModel {
    private String name_folder = "";
    /** Blend modes of the folder's items, comma-separated, picked by the item's place in the folder. */
    private String mode = "SCREEN";
    private ArrayList<MGSItemOverlayModel> items = new ArrayList<>();

    public String getName_folder() {
        return name_folder;
    }

    public String getMode() {
        return mode;
    }

    public ArrayList<MGSItemOverlayModel> getItems() {
        return items;
    }
}
