package lib.managerstorage;

/**
 * Stands in for the maker's Firebase Storage wrapper: there is no cloud storage here, so listing a folder fails.
 */
public final class ManagerStorage {
    private ManagerStorage() {
    }

    public static void getListALL(String path, OnListAllListener listener) {
        listener.OnFailListener();
    }
}
