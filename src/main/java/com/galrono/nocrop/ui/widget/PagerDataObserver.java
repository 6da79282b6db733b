/*
 * Forwards DataSetObserver callbacks to a CustomViewPager. Both a data change and an invalidation
 * make the pager run dataSetChanged.
 */
package com.galrono.nocrop.ui.widget;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver
{
    final CustomViewPager pager;

    PagerDataObserver(CustomViewPager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onChanged()
    {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated()
    {
        pager.dataSetChanged();
    }
}
