package com.galrono.nocrop.ui.widget;

import android.support.v4.view.PagerAdapter;

/**
 * Listener for a change of the pager's adapter; it receives the old and the new adapter.
 */
interface PagerAdapterChangeListener
{
    void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
