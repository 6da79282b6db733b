/*
 * Each axis switches between free and held on its own as move() receives every touch position of a
 * drag. The caller calls move() and then isConstrainedX and isConstrainedY to decide whether to
 * apply that step on each axis. It calls release() when the drag ends, so the next drag begins
 * free. With no listener set, the state still changes but no shift is reported.
 */
package com.galrono.nocrop.touch;

import android.util.TypedValue;
import android.view.View;

import com.galrono.nocrop.config.AppLinks;

/**
 * Holds a dragged item on the centre axes of the host. When the item's centre comes within
 * AppLinks.SNAP_DISTANCE_DP of an axis, the listener is told to shift it onto the axis and the
 * axis is constrained: the caller stops moving the item along it. Once the drag goes further
 * than that distance from where the hold began, the listener is told to shift the item by the
 * drag made while held, and the axis is free again. Touch positions are in the item parent's
 * pixels.
 */
class TranslationConstraint {

    private final View target;
    private final View hostBounds;
    /**
     * Converted from dp to pixels once, so the same distance serves both the snap test on offsets
     * and the release test on drag length.
     */
    private final float snapDistance;
    private AxisMoveListener listener;

    private boolean constrainedX;
    private boolean constrainedY;

    /** Touch position when the hold began */
    private float holdX;
    private float holdY;

    /** Touch position of the previous move */
    private float lastX;
    private float lastY;

    TranslationConstraint(View target, View hostBounds) {
        this.target = target;
        this.hostBounds = hostBounds;
        this.snapDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                AppLinks.SNAP_DISTANCE_DP, target.getResources().getDisplayMetrics());
    }

    void setAxisMoveListener(AxisMoveListener listener) {
        this.listener = listener;
    }

    void move(float x, float y) {
        // The host's centre in the coordinates of the item's parent
        int[] host = new int[2];
        int[] parent = new int[2];
        hostBounds.getLocationOnScreen(host);
        ((View) target.getParent()).getLocationOnScreen(parent);
        // For example, with host and parent at the same screen x, a host 1000 wide, and an item at
        // x 300 that is 200 wide, the offset is 500 - 400 = 100 px to the right.
        float offsetX = host[0] - parent[0] + hostBounds.getWidth() / 2f
                - (target.getX() + target.getWidth() / 2f);
        float offsetY = host[1] - parent[1] + hostBounds.getHeight() / 2f
                - (target.getY() + target.getHeight() / 2f);

        if (!constrainedX) {
            // The comparison is strict, so an offset of exactly snapDistance does not snap.
            if (Math.abs(offsetX) < snapDistance) {
                constrainedX = true;
                holdX = x;
                if (listener != null) {
                    listener.onShiftX(offsetX);
                }
            }
        } else if (Math.abs(x - holdX) > snapDistance) {
            // The caller moves the item by this move's delta itself, so only the drag up to
            // the previous move is shifted here.
            constrainedX = false;
            // For example, with holdX 200 and snapDistance 30, a previous move at 225 and this one
            // at 235 free the axis and shift it by 25.
            if (listener != null) {
                listener.onShiftXEnd(lastX - holdX);
            }
        }

        if (!constrainedY) {
            if (Math.abs(offsetY) < snapDistance) {
                constrainedY = true;
                holdY = y;
                if (listener != null) {
                    listener.onShiftY(offsetY);
                }
            }
        } else if (Math.abs(y - holdY) > snapDistance) {
            constrainedY = false;
            if (listener != null) {
                listener.onShiftYEnd(lastY - holdY);
            }
        }

        // Stored after both tests, so the next call's release shift uses this position.
        lastX = x;
        lastY = y;
    }

    boolean isConstrainedX() {
        return constrainedX;
    }

    boolean isConstrainedY() {
        return constrainedY;
    }

    /**
     * Ends the holds when the drag ends; the item stays on the axis it is held on.
     */
    void release() {
        if (constrainedX) {
            constrainedX = false;
            if (listener != null) {
                // The shift is 0, so the drag made while held is dropped.
                listener.onShiftXEnd(0);
            }
        }
        if (constrainedY) {
            constrainedY = false;
            if (listener != null) {
                listener.onShiftYEnd(0);
            }
        }
    }
}
