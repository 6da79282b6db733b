// Part of a small stand-in for the TwoWayView library, which no registry serves: a RecyclerView
// that lays out a vertical list, or a grid when its layout XML gives android:numColumns.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TwoWayView extends RecyclerView {
    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library picks its layout manager from its own layout manager attribute, not
        // numColumns.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.numColumns});
        int columns = a.getInt(0, 0);
        a.recycle();
        setLayoutManager(columns > 0 ? new GridLayoutManager(context, columns) : new LinearLayoutManager(context));
    }

    /** Adapter position of the last item shown at least in part, or NO_POSITION when none is. */
    public int getLastVisiblePosition() {
        return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
    }
}
