/*
 * Callback that gets a page view and its float position so it can transform the page.
 */
package com.galrono.nocrop.ui.widget;

import android.view.View;

public interface PageTransformer
{
    void transformPage(View view, float position);
}
