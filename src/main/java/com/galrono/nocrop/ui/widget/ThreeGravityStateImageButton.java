/*
 * An image button that holds one of three gravities, left, centre or right, shows the matching
 * alignment icon, and reports every change to an optional IndexToggleListener. cycleGravity steps
 * to the next value, while updateGravity and setState set one directly. All three update the icon
 * before notifying the listener.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;

import com.galrono.nocrop.R;

public class ThreeGravityStateImageButton extends ImageButton {

    /**
     * The value starts at CENTER, but no icon is set from it until the first change, because only
     * updateIcon sets the image.
     */
    private int gravity = Gravity.CENTER;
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
        // This replaces any click listener set earlier, and a later setOnClickListener call would
        // in turn remove this one.
        setOnClickListener(new ButtonClickListener(this));
    }

    public void setOnStateChangedListener(IndexToggleListener listener){
        stateListener = listener;
    }

    /**
     * The listener sees the stored gravity after the icon is updated, and byUser is passed through
     * unchanged.
     */
    public void updateGravity(int gravity, boolean byUser){
        this.gravity = gravity;
        updateIcon();
        if(stateListener != null){
            stateListener.onGravityToggled(this.gravity, byUser);
        }
    }

    public void setState(int gravity){
        this.gravity = gravity;
        updateIcon();
        if(stateListener != null) {
            // setState always reports byUser as false.
            stateListener.onGravityToggled(this.gravity, false);
        }
    }

    public void cycleGravity(boolean byUser){
        // The cycle is LEFT → CENTER → RIGHT → LEFT, and any other value also goes to LEFT; byUser
        // is only passed on to the listener and does not change the order.
        int nextGravity = Gravity.LEFT;
        switch (gravity){
            case Gravity.LEFT:
                nextGravity = Gravity.CENTER;
                break;
            case Gravity.CENTER:
                nextGravity = Gravity.RIGHT;
                break;
        }
        updateGravity(nextGravity, byUser);
    }

    /**
     * Any gravity other than CENTER or RIGHT shows the left-align icon, including LEFT and values
     * such as TOP.
     */
    private void updateIcon(){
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
