package com.galrono.nocrop.ui.widget;

/**
 * Called with the toggled button and its new flag state.
 */
public interface ToggleButtonListener
{
    void onToggled(ToggleImageButton togglebutton, boolean flag);
}
