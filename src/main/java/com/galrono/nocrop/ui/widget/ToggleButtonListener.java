package com.galrono.nocrop.ui.widget;

/**
 * Called with the toggled button and its new checked state.
 */
public interface ToggleButtonListener
{
    void onToggled(ToggleImageButton button, boolean checked);
}
