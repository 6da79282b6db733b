package com.galrono.nocrop.touch;

import android.os.Handler;
import android.os.Message;

/**
 * Confirms a single tap when no second tap followed in time.<br/>
 *
 */
class SingleTapHandler extends Handler {
    /**
     * Message sent to confirm a single tap
     */
    public static final int TAP = 1;

    /** The owner of this handler */
    private final SelectionTouchController owner;

    SingleTapHandler(SelectionTouchController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case TAP:
                // Runs DOUBLE_TAP_TIMEOUT after a down unless a second down removed it. While
                // moving, confirmation is deferred by setting singleTapPending.
                if (owner.doubleTapListener != null) {
                    if (!owner.moving) {
                        owner.doubleTapListener.onSingleTapConfirmed(owner.lastDownEvent);
                    } else {
                        owner.singleTapPending = true;
                    }
                }
                break;

            default:
                // The owner only ever posts TAP.
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
