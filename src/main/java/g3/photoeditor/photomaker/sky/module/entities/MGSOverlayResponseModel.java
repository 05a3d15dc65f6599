/*
 * The overlay catalogue's root. folders stays empty when the key is absent.
 */
package g3.photoeditor.photomaker.sky.module.entities;

import java.util.ArrayList;

public class MGSOverlayResponseModel {
    private ArrayList<MGSFolderOverlayModel> folders = new ArrayList<>();

    public ArrayList<MGSFolderOverlayModel> getFolders() {
        return folders;
    }
}
