package lib.managerstorage;

public interface OnListAllListener {
    void OnSuccessListener(int totalItem);

    void OnFailListener();
}
