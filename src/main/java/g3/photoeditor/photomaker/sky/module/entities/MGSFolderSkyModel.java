/*
 * One sky folder: its name and items. flatten later stamps each item with this name and the
 * folder's index.
 */
package g3.photoeditor.photomaker.sky.module.entities;

import java.util.ArrayList;

public class MGSFolderSkyModel {
    private String name_folder = "";
    private ArrayList<MGSItemSkyModel> items = new ArrayList<>();

    public String getName_folder() {
        return name_folder;
    }

    public ArrayList<MGSItemSkyModel> getItems() {
        return items;
    }
}
