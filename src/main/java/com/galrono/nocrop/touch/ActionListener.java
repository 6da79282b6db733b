/*
 * Notified when a drag on a view starts and ends.
 */
package com.galrono.nocrop.touch;

import android.view.View;

public interface ActionListener {

    void onActionStart(View view);

    void onActionEnd(View view);

}
