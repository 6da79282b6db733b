/*
 * Called when a finger lifts; colours are ARGB ints, and slot is a column index starting at 0.
 */
package com.galrono.nocrop.ui.colorpickerview.view;

/**
 * Told by ColorPickerView which colour or slot the user touched.
 */
public interface ColorChangeListener {

    void onColorChanged(int color);

    void onColorSlotSelected(int slot, int color);
}
