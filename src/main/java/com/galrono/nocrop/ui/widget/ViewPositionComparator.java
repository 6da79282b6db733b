/*
 * Orders child views by their CustomLayoutParams. Views that are not expanded come before expanded
 * ones, and views with the same expanded flag are ordered by ascending minWidth.
 */
package com.galrono.nocrop.ui.widget;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator
    implements Comparator
{

    ViewPositionComparator()
    {
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareViews((View)lhs, (View)rhs);
    }

    public int compareViews(View lhs, View rhs)
    {
        // The cast throws ClassCastException if either view's layout params are not
        // CustomLayoutParams.
        CustomLayoutParams lhsParams = (CustomLayoutParams)lhs.getLayoutParams();
        CustomLayoutParams rhsParams = (CustomLayoutParams)rhs.getLayoutParams();
        if(lhsParams.expanded != rhsParams.expanded)
            if(lhsParams.expanded)
                return 1;
            else
                return -1;
        else
            return lhsParams.minWidth - rhsParams.minWidth;
    }
}
