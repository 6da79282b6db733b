package com.galrono.nocrop.touch;

import android.view.View;

/**
 * Sends two-finger scale and rotation to the owner's listener as increments between updates.
 */
class ScaleGestureHandler extends GestureListenerBase {
    final TransformTouchListener owner;

    ScaleGestureHandler(TransformTouchListener owner) {
        this.owner = owner;
    }


    /** The focal point of the two touch elements */
    private float focusX;

    /** The focal point of the two touch elements */
    private float focusY;

    /**
     * Vector will be used as the starting point to
     * we can compute rotation angle
     */
    private Vector2D lastVector = new Vector2D();

    @Override
    public boolean onGestureBegin(View view, MultiTouchDetector detector) {
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();
        lastVector.set(detector.getCurrentSpanVector());
        // Resets the totals so the first update's increment is measured from identity.
        owner.currentScale = 1;
        owner.currentRotation = 0;
        return true;
    }

    @Override
    public boolean onGestureUpdate(View view, MultiTouchDetector detector) {
        // compute the scale amount;
        float sc = owner.scalingEnabled ? detector.getScaleFactor() : 1f;

        // compute the angle between the last two touches
        float rotationAngle = owner.rotationEnabled ?
                Vector2D.angleBetween(lastVector, detector.getCurrentSpanVector()) : 0f;

        // scale and rotation
        float dSc = sc / owner.currentScale;
        float dRot = rotationAngle - owner.currentRotation;

        // Detector values are treated as totals since begin, and only the change is sent: totals
        // 1.2 then 1.5 give dSc 1.25. lastVector stays at the begin span.
        if (owner.transformListener != null && owner.hasDelta(0, 0, dSc, dRot)) {
            owner.transformListener.onTransform(0, 0, dSc, dRot);
        }

        owner.currentScale = sc;
        owner.currentRotation = rotationAngle;

        return false;
    }

    @Override
    public void onGestureEnd(View view, MultiTouchDetector detector) {
    }
}
