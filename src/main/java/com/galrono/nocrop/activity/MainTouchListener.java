package com.galrono.nocrop.activity;

import com.galrono.nocrop.touch.MoveCallback;

/**
 * Shows the centre line an item is held on while a move along that axis is in progress (a held
 * horizontal move shows the vertical line), and hides it when the move ends.
 */
class MainTouchListener implements MoveCallback {

    final MainActivity activity;

    MainTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHorizontalMoveStart() {
        // guideView may be null, in which case move events are ignored.
        if (activity.guideView != null) {
            activity.guideView.setShowVerticalMid(true);
        }
    }

    @Override
    public void onVerticalMoveStart() {
        if (activity.guideView != null) {
            activity.guideView.setShowHorizontalMid(true);
        }
    }

    @Override
    public void onHorizontalMoveEnd() {
        if (activity.guideView != null) {
            activity.guideView.setShowVerticalMid(false);
        }
    }

    @Override
    public void onVerticalMoveEnd() {
        if (activity.guideView != null) {
            activity.guideView.setShowHorizontalMid(false);
        }
    }

}
