// Part of a small stand-in for the TwoWayView library, which no registry serves: finds the item
// under a tap on a RecyclerView. It sees the touch before the item view does, so a tap is
// reported before the item's own click listener runs.
package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

abstract class ItemTapDetector extends GestureDetector.SimpleOnGestureListener
        implements RecyclerView.OnItemTouchListener {
    final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    ItemTapDetector(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), this);
        // No double taps: a quick second tap, on the same item or the next, is a tap of its own.
        gestureDetector.setOnDoubleTapListener(null);
        recyclerView.addOnItemTouchListener(this);
    }

    abstract void onItemTap(View view, int position);

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION) {
                onItemTap(view, position);
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
