/*
 * The element catalogue's root. folders stays an empty list when the key is absent.
 */
package g3.photoeditor.photomaker.sky.module.entities;

import java.util.ArrayList;

public class MGSElementResponseModel {
    private ArrayList<MGSFolderElementModel> folders = new ArrayList<>();

    public ArrayList<MGSFolderElementModel> getFolders() {
        return folders;
    }
}
