// Part of a small stand-in for the TwoWayView library, which no registry serves: only its item
// LayoutParams (with a span) are used. TwoWayView lays out with the support Linear and Grid
// layout managers, so no item ever gets these params.
package org.lucasr.twowayview.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Unlike the library's class, not a layout manager.
 */
public class StaggeredGridLayoutManager {
    public static class LayoutParams extends RecyclerView.LayoutParams {
        /** Number of columns the item covers. */
        public int span = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
