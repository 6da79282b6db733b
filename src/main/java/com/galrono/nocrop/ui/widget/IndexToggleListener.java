package com.galrono.nocrop.ui.widget;

/**
 * Called with an item index and whether it is now enabled.
 */
public interface IndexToggleListener
{
    void onIndexToggled(int index, boolean enabled);
}
