/*
 * Handles clicks on a view by calling cycleGravity(true) on the ThreeGravityStateImageButton it
 * was built with.
 */
package com.galrono.nocrop.ui.widget;

import android.view.View;

class ButtonClickListener
    implements android.view.View.OnClickListener
{
    final ThreeGravityStateImageButton button;

    ButtonClickListener(ThreeGravityStateImageButton button)
    {
        this.button = button;
    }

    @Override
    public void onClick(View view)
    {
        button.cycleGravity(true);
    }
}
