/*
 * Reports each touch-down on this frame to an optional TouchListener, yet returns false from
 * onTouchEvent, so it never consumes a touch.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ByPassingTouchView extends FrameLayout {

    private TouchListener touchListener;

    public ByPassingTouchView(Context context) {
        super(context);
    }

    public ByPassingTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ByPassingTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Overloads View.setOnTouchListener with a different parameter type. Only one listener is
     * held, and a new call replaces it.
     */
    public void setOnTouchListener(TouchListener listener){
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() & getActionMasked() equals getActionMasked(), so a pointer index in the
        // action does not affect the match.
        int action = event.getAction() & event.getActionMasked();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                if(touchListener != null) touchListener.onTouched(this);
                break;
        }
        return false;
    }
}
