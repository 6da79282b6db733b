/*
 * A single-method callback that is handed the view that was touched.
 */
package com.galrono.nocrop.ui.widget;

import android.view.View;

public interface TouchListener {
    void onTouched(View v);
}
