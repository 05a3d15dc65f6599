/*
 * A sky item. It adds nothing to the shared item fields.
 */
package g3.photoeditor.photomaker.sky.module.entities;

public class MGSItemSkyModel extends MGSItemModel {
}
