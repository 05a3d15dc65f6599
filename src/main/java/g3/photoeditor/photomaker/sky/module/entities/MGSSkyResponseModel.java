/*
 * The sky catalogue's root. folders stays empty when the key is absent.
 */
package g3.photoeditor.photomaker.sky.module.entities;

import java.util.ArrayList;

public class MGSSkyResponseModel {
    private ArrayList<MGSFolderSkyModel> folders = new ArrayList<>();

    public ArrayList<MGSFolderSkyModel> getFolders() {
        return folders;
    }
}
