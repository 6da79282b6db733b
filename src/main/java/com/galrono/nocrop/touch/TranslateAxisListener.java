package com.galrono.nocrop.touch;

/**
 * Moves the target view when it is shifted along an axis.<br/>
 *
 */
class TranslateAxisListener implements AxisMoveListener {
    /** Our owner */
    final SelectionTouchController owner;

    /**
     * Create listener to move the owner's target view.
     *
     * @param owner The owner of this listener.
     */
    TranslateAxisListener(SelectionTouchController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onShiftX(float distance) {
        // Distance is added in parent pixels, unmapped by the item's matrix.
        SelectionTouchController.translateView(owner.targetView, distance, 0);
        //
        // Tell our owner! we need to move the selected item
        // to reflect the change in this dimension
        //
        owner.updateSelection(owner.targetView);

        // Start callbacks fire on every shift, not once per move, so listeners should tolerate
        // repeats.
        if (owner.moveCallback != null) {
            owner.moveCallback.onHorizontalMoveStart();
        }

        // true tells the caller the item may keep moving on this axis. The End variants return
        // false.
        return true;
    }

    @Override
    public boolean onShiftY(float distance) {
        SelectionTouchController.translateView(owner.targetView, 0, distance);
        //
        // Tell our owner! we need to move the selected item
        // to reflect the change in this dimension
        //
        owner.updateSelection(owner.targetView);

        if (owner.moveCallback != null)
            owner.moveCallback.onVerticalMoveStart();

        return true;
    }

    @Override
    public boolean onShiftXEnd(float distance) {
        // The final distance is applied before the end is notified.
        SelectionTouchController.translateView(owner.targetView, distance, 0);
        //
        // Tell our owner! we need to move the selected item
        // to reflect the change in this dimension
        //
        owner.updateSelection(owner.targetView);

        if (owner.moveCallback != null)
            owner.moveCallback.onHorizontalMoveEnd();

        return false;
    }

    @Override
    public boolean onShiftYEnd(float distance) {
        SelectionTouchController.translateView(owner.targetView, 0, distance);
        //
        // Tell our owner! we need to move the selected item
        // to reflect the change in this dimension
        //
        owner.updateSelection(owner.targetView);

        if (owner.moveCallback != null)
            owner.moveCallback.onVerticalMoveEnd();

        return false;
    }
}
