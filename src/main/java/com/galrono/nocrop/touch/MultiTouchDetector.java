/*
 * Starts a gesture when a second pointer goes down and the listener's onGestureBegin accepts it.
 * Each later move re-measures the pointers and calls onGestureUpdate. Any pointer going up, the
 * last up, or a cancel ends the gesture. Every event is consumed, since onTouchEvent always
 * returns true.
 */
package com.galrono.nocrop.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two pointers of a touch: their focal point, the vector between them and
 * the ratio of their distance to the previous one.
 */
public class MultiTouchDetector {

    private final GestureListenerBase listener;

    /**
     * Stays false when onGestureBegin declines, and moves are then ignored until the next pointer
     * down.
     */
    private boolean inProgress;

    private float focusX;

    private float focusY;

    /** Distance between the two pointers now and at the reference event */
    private float currentSpan;
    private float previousSpan;

    /** From the first pointer to the second one */
    private final Vector2D currentSpanVector = new Vector2D();

    public MultiTouchDetector(GestureListenerBase listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third pointer going down during a gesture is ignored, because inProgress is
                // already true.
                if (!inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    // The reference equals the current span, so the first scale factor is 1.
                    previousSpan = currentSpan;
                    inProgress = listener.onGestureBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    if (listener.onGestureUpdate(view, this)) {
                        // Accepting gives ratios per step: spans 200, 220, 242 give 1.1 twice.
                        // Declining keeps 200 as the reference, so 242 gives 1.21.
                        previousSpan = currentSpan;
                    }
                }
                break;
            // Lifting any pointer ends the gesture, even with more still down.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onGestureEnd(view, this);
                }
                break;
        }
        return true;
    }

    private void measure(MotionEvent event) {
        // Indices 0 and 1 are the first two pointers in this event, not fixed pointer ids.
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        currentSpanVector.set(x1 - x0, y1 - y0);
        currentSpan = (float) Math.hypot(x1 - x0, y1 - y0);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * Current span divided by the span of the reference event (the begin, or the last update
     * the listener accepted).
     */
    public float getScaleFactor() {
        // A reference span of 0 (both pointers at one spot) gives 1, not a division by zero.
        return previousSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    public Vector2D getCurrentSpanVector() {
        // Returns the detector's own vector, which the next measure overwrites.
        return currentSpanVector;
    }
}
