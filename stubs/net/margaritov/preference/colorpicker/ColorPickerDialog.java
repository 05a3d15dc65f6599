package net.margaritov.preference.colorpicker;

/**
 * Stands in for the maker's copy of the colour-picker preference library (not served): only its listener, which
 * MyBottomSheetFragment reports the picked colour to.
 */
public class ColorPickerDialog {
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
