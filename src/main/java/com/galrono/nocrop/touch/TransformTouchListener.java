/*
 * Converts touches on a view into incremental transforms reported to a TransformListener; it never
 * moves the view itself. Every event goes first to a MultiTouchDetector, whose ScaleGestureHandler
 * reports pinch scale and rotation deltas through the shared currentScale and currentRotation. The
 * same event then goes to a GestureDetector for taps. Single-pointer drags are reported as dx and
 * dy with scale 1 and angle 0, only while no multi-touch gesture is in progress.
 */
package com.galrono.nocrop.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TransformTouchListener implements View.OnTouchListener {

    /** The pointer used to drag the item in the editor */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /** Editor's last touch event x coordinates */
    private float lastX;

    /** Editor's last touch event y coordinates */
    private float lastY;

    /**
     * Enables/disable item rotation
     */
    public boolean rotationEnabled = true;

    /**
     * Enables/disable item translation
     */
    public boolean translationEnabled = true;

    /**
     * Enables/disable item scaling
     */
    public boolean scalingEnabled = true;

    /**
     * The minimum image scale
     */
    public float minScale = .5f;

    /**
     * The maximum image scale
     */
    public float maxScale = 2f;

    /**
     * Listens for transformation changes
     */
    TransformListener transformListener;

    /**
     * Gesture detection used for scaling image
     */
    private MultiTouchDetector scaleDetector;
    /**
     * Drives GestureHandler and, if one was given, the caller's double-tap listener.
     */
    private GestureDetector doubleTapDetector;


    ////////////////////////////////////////////////////////////////////////////
    //
    // Internal states
    //
    ////////////////////////////////////////////////////////////////////////////

    float currentScale = 1f;
    /**
     * These hold the cumulative scale and angle since the pinch began. ScaleGestureHandler resets
     * them to 1 and 0, then divides or subtracts to get per-update deltas; for example, factors
     * 1.2 then 1.5 report 1.2 then 1.25.
     */
    float currentRotation = 0f;

    public TransformTouchListener(Context context, GestureDetector.OnDoubleTapListener doubleTapListener,
                                  TransformListener  transformListener) {
        scaleDetector = new MultiTouchDetector(new ScaleGestureHandler(this));
        // GestureDetector needs the context to read its touch configuration.
        doubleTapDetector = new GestureDetector(context, new GestureHandler(this));
        if (doubleTapListener != null) {
            doubleTapDetector.setOnDoubleTapListener(doubleTapListener);
        }
        this.transformListener = transformListener;
    }



    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Both detectors see every event, even when translation is off, so pinch and taps keep
        // working.
        scaleDetector.onTouchEvent(view, event);
        doubleTapDetector.onTouchEvent(event);

        // With translation off, onGestureStart and onGestureEnd are never sent either.
        if (translationEnabled) {
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // These are raw view coordinates and are not mapped through the view matrix.
                    lastX = event.getX();
                    lastY = event.getY();
                    activePointerId = event.getPointerId(0);
                    if (transformListener != null) {
                        transformListener.onGestureStart();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        float currentX = event.getX(pointerIndex);
                        float currentY = event.getY(pointerIndex);
                        // During a pinch the focal movement is not also reported as a drag. lastX
                        // and lastY still update below, so the drag does not jump when the pinch
                        // ends.
                        if (!scaleDetector.isInProgress()) {
                            float deltaX = currentX - lastX;
                            float deltaY = currentY - lastY;
                            if (transformListener != null
                                    && hasDelta(deltaX, deltaY, 1, 0)) {
                                transformListener.onTransform(
                                        deltaX,
                                        deltaY,
                                        1,
                                        0);
                            }
                        }
                        lastX = currentX;
                        lastY = currentY;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    if (transformListener != null) {
                        transformListener.onGestureEnd();
                    }
                    break;
                // A cancel clears the pointer but does not send onGestureEnd.
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
            }
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * True when any component differs from the identity: no translation, scale 1 and angle 0. The
     * floats are compared exactly.
     */
    final boolean hasDelta(float dx, float dy, float dSc, float dAng) {
        return dx != 0 || dy != 0 || dSc != 1 || dAng != 0;
    }

}
