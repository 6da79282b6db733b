package com.galrono.nocrop.touch;

import android.view.View;

/**
 * An interface notified when a view is tapped
 */
public interface ViewTapListener {

    /**
     * Notify the listener when a view is tapped
     * @param view the tapped view
     */
    void onViewTap(View view);

}
