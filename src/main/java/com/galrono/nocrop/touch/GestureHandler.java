/*
 * Keeps its TransformTouchListener for subclasses. It overrides no callback, so each keeps
 * SimpleOnGestureListener's default result.
 */
package com.galrono.nocrop.touch;

import android.view.GestureDetector;

/**
 * Base listener of TransformTouchListener's GestureDetector. Double taps go to the listener set
 * with setOnDoubleTapListener; nothing else is handled.
 */
class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    final TransformTouchListener owner;

    GestureHandler(TransformTouchListener owner) {
        this.owner = owner;
    }
}
