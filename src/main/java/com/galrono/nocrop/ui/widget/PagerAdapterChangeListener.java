package com.galrono.nocrop.ui.widget;

import android.support.v4.view.PagerAdapter;

/**
 * Listener for a change of the pager's adapter; it receives two adapters.
 */
interface PagerAdapterChangeListener
{
    void onAdapterChanged(PagerAdapter adapter, PagerAdapter adapter1);
}
