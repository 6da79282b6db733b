package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;

import com.galrono.nocrop.R;

public class ThreeGravityStateImageButton extends ImageButton {

    /**
     * 17 is Gravity.CENTER.
     */
    private int gravity = 17;
    private IndexToggleListener stateListener;

    public ThreeGravityStateImageButton(Context context) {
        super(context);
        initClickListener();
    }

    public ThreeGravityStateImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    public ThreeGravityStateImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListener();
    }

    private void initClickListener(){
        setOnClickListener(new ButtonClickListener(this));
    }

    public void setOnStateChangedListener(IndexToggleListener iToggleListener){
        stateListener = iToggleListener;
    }

    /**
     * The listener is notified on every call, even when gravity is unchanged.
     */
    public void updateGravity(int gravity, boolean forward){
        this.gravity = gravity;
        updateIcon();
        if(stateListener != null){
            stateListener.onIndexToggled(this.gravity, forward);
        }
    }

    public void setState(int gravity){
        this.gravity = gravity;
        updateIcon();
        if(stateListener != null) {
            // setState always reports forward as false.
            stateListener.onIndexToggled(this.gravity, false);
        }
    }

    public void cycleGravity(boolean forward){
        // 3 is Gravity.LEFT. The cycle is LEFT → CENTER → RIGHT → LEFT, and any other value also
        // goes to LEFT; forward is only passed on to the listener and does not change the order.
        int g = 3;
        switch (gravity){
            case Gravity.LEFT:
                g = Gravity.CENTER;
                break;
            case Gravity.CENTER:
                g = Gravity.RIGHT;
                break;
        }
        updateGravity(g, forward);
    }

    private void updateIcon(){
        // Any gravity other than CENTER or RIGHT shows the left-align icon.
        int iconId = R.drawable.ic_format_align_left_white_48dp;
        switch (gravity){
            case Gravity.CENTER:
                iconId = R.drawable.ic_format_align_center_white_48dp;
                break;

            case Gravity.RIGHT:
                iconId = R.drawable.ic_format_align_right_white_48dp;
                break;

        }
        setImageResource(iconId);
    }
}
