package com.galrono.nocrop.ui.widget;

import android.view.View;

import java.util.Comparator;

/**
 * Sorts child views so that non-expanded views come first, then by ascending minWidth.
 */
class ViewPositionComparator
    implements Comparator
{

    ViewPositionComparator()
    {
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareViews((View)obj, (View)obj1);
    }

    public int compareViews(View view, View view1)
    {
        // Every view compared must carry CustomLayoutParams, or the cast throws.
        CustomLayoutParams viewpager_layoutparams = (CustomLayoutParams)view.getLayoutParams();
        CustomLayoutParams viewpager_layoutparams1 = (CustomLayoutParams)view1.getLayoutParams();
        if(viewpager_layoutparams.expanded != viewpager_layoutparams1.expanded)
            if(viewpager_layoutparams.expanded)
                return 1;
            else
                return -1;
        else
            return viewpager_layoutparams.minWidth - viewpager_layoutparams1.minWidth;
    }
}
