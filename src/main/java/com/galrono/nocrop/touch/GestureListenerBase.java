/*
 * Default callbacks. Begin accepts every gesture, so the detector marks it in progress. Update
 * returns false, so the scale stays measured from the start. End does nothing.
 */
package com.galrono.nocrop.touch;

import android.view.View;

/**
 * Receives the two-finger gestures of a MultiTouchDetector. Returning true from onGestureUpdate
 * makes the current span the reference of the next update; false keeps the values relative to
 * the gesture's start.
 */
public class GestureListenerBase {

    public boolean onGestureBegin(View view, MultiTouchDetector detector) {
        return true;
    }

    public boolean onGestureUpdate(View view, MultiTouchDetector detector) {
        return false;
    }

    public void onGestureEnd(View view, MultiTouchDetector detector) {
    }
}
