package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * Routes the back key to a Refreshable before the input method sees it, so a shown soft keyboard
 * does not take it first.
 */
public class KeyAwareRelativeLayout extends RelativeLayout {

    // Refreshable back key listener
    WeakReference<Refreshable> backKeyListener;

    public KeyAwareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyAwareRelativeLayout(Context context) {
        super(context);
    }

    // Setter
    public void setBackKeyListener(Refreshable listener) {
        // Held weakly: once the listener is collected, hasBackKeyListener is false and back goes
        // to super.
        this.backKeyListener = new WeakReference<Refreshable>(listener);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Only intercept the back key while a listener is set
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && hasBackKeyListener()) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                // Only the first down is tracked; repeats from a held key fall through to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    // After calling startTracking(), the following release of the back key
                    // is tracked, so isTracking() can be used to recognise it below.
                    state.startTracking(event, this);
                    // Report this event as handled
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled() && state.isTracking(event)) {
                    // React to the event tracked above (while startTracking) only if:
                    // - The event is the release of the KEYCODE_BACK key
                    // - The event is not canceled
                    // - isTracking() is true, i.e. startTracking() was called for the
                    //   pressed back key
                    backKeyListener.get().refresh();
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    private boolean hasBackKeyListener() {
        // True only while a listener was set and is still reachable.
        return this.backKeyListener != null && this.backKeyListener.get() != null;
    }
}
