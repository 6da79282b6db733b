package com.galrono.nocrop.ui.widget;

/**
 * Called with ThreeGravityStateImageButton's new gravity and whether a click changed it.
 */
public interface IndexToggleListener
{
    void onGravityToggled(int gravity, boolean byUser);
}
