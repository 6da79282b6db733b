/*
 * ACTION_DOWN records the target's centre and its rotation and scale at the start. Every move
 * computes absolute values from that start state, so errors don't build up across moves. Only the
 * increments since the last move reach the listener. The centre stays fixed for the whole drag.
 */
package com.galrono.nocrop.touch;

import android.view.MotionEvent;
import android.view.View;

import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.widget.ConstantStrokeWidthBorderView;

/**
 * Touch listener of the selection's rotate handle. Dragging the handle turns the target about
 * its centre by the angle the touch point swept since the down, and scales it by the ratio of
 * the touch point's distance from the centre to the one at the down. The selection overlay
 * follows the target, its handles keeping their on-screen size and staying upright. The
 * listener, if any, gets the increments of each move.
 */
class RotateHandleListener implements View.OnTouchListener {

    private final TransformListener listener;
    private final View selectionRoot;
    private final View target;

    /** Centre of the target in screen coordinates */
    private float centerX;
    private float centerY;

    private float startAngle;
    private float startDistance;
    private float startRotation;
    private float startScale;

    /** Values sent with the last move, to report increments */
    private float lastRotation;
    private float lastScale;

    RotateHandleListener(TransformListener listener, View selectionRoot, View target) {
        this.listener = listener;
        this.selectionRoot = selectionRoot;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The parent's screen position plus the target's x, y and half its size gives the
                // centre, in the same raw screen coordinates as the touch.
                int[] location = new int[2];
                ((View) target.getParent()).getLocationOnScreen(location);
                centerX = location[0] + target.getX() + target.getWidth() / 2f;
                centerY = location[1] + target.getY() + target.getHeight() / 2f;
                // Raw coordinates are used because the handle turns and scales with the overlay,
                // so its local coordinates would shift under the finger.
                float dx = event.getRawX() - centerX;
                float dy = event.getRawY() - centerY;
                startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
                // 0 when the down lands exactly on the centre, in which case the move keeps the
                // start scale.
                startDistance = (float) Math.hypot(dx, dy);
                startRotation = lastRotation = target.getRotation();
                // scaleX stands for a uniform scale, and moves set both axes to the same value.
                startScale = lastScale = target.getScaleX();
                if (listener != null) {
                    listener.onGestureStart();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - centerX;
                float dy = event.getRawY() - centerY;
                // atan2 returns angles in -180..180 degrees. Crossing that seam turns a 2° step
                // into one of -358°, which gives the same orientation.
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - startAngle;
                float rotation = startRotation + angle;
                // A down 100 px from the centre, dragged to 150 px, scales by 1.5.
                float scale = startDistance > 0
                        ? startScale * (float) Math.hypot(dx, dy) / startDistance : startScale;

                target.setRotation(rotation);
                target.setScaleX(scale);
                target.setScaleY(scale);
                updateSelection(rotation, scale);

                if (listener != null) {
                    // There is no translation. Scale goes as a ratio (1.2 to 1.5 sends 1.25) and
                    // rotation as a difference, so listeners can accumulate both.
                    listener.onTransform(0, 0, scale / lastScale, rotation - lastRotation);
                }
                lastRotation = rotation;
                lastScale = scale;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onGestureEnd();
                }
                break;
        }
        return true;
    }

    private void updateSelection(float rotation, float scale) {
        selectionRoot.setRotation(rotation);
        selectionRoot.setScaleX(scale);
        selectionRoot.setScaleY(scale);
        // Each handle's transform composes with the overlay's. Rotating by -rotation and scaling
        // by 1/scale (0.5 at a scale of 2) cancels that out.
        int[] handles = {R.id.selection_delete, R.id.selection_rotate};
        for (int id : handles) {
            View handle = selectionRoot.findViewById(id);
            handle.setRotation(-rotation);
            handle.setScaleX(1 / scale);
            handle.setScaleY(1 / scale);
        }
        ConstantStrokeWidthBorderView border =
                (ConstantStrokeWidthBorderView) selectionRoot.findViewById(R.id.selection_border);
        // The border is given the overlay's scale and redrawn with it.
        border.setParentScale(scale);
        border.invalidate();
    }
}
