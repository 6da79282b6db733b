package com.galrono.nocrop.touch;

import android.view.View;

/**
 * Handles translation, scaling and rotation of the selected item by gestures.<br/>
 */
class MoveGestureHandler extends GestureListenerBase {
    final SelectionTouchController owner;

    MoveGestureHandler(SelectionTouchController owner) {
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

        return true;
    }

    @Override
    public boolean onGestureUpdate(View view, MultiTouchDetector detector) {
        // compute the scale amount;
        TransformParams params = new TransformParams(owner);
        // A new TransformParams is built on each update. Scale and rotation go to applyTransform
        // as factors on the item's current values.
        float sc = owner.scaleEnabled ? detector.getScaleFactor() : 1f;
        float rotation = owner.rotateEnabled ? Vector2D.angleBetween(
                lastVector, detector.getCurrentSpanVector()) : 0f;

        // scale && rotation
        params.deltaScale = sc;
        params.deltaAngle = rotation;

        // Translation is the focus shift since the gesture began, not since the last update,
        // because focusX/focusY are set only in onGestureBegin.
        params.deltaX = owner.translateEnabled ? detector.getFocusX() - focusX : 0;
        params.deltaY = owner.translateEnabled ? detector.getFocusY() - focusY : 0;

        params.pivotX = focusX;
        params.pivotY = focusY;

        // Clamp range for applyTransform here is 0.5 to 5.
        params.minimumScale = 0.5f;
        params.maximumScale = 5f;

        owner.applyTransform(view, params);
        // The overlay is realigned after each applied transform.
        owner.updateSelection(view);

        return false;
    }

    @Override
    public void onGestureEnd(View view, MultiTouchDetector detector) {

    }
}
