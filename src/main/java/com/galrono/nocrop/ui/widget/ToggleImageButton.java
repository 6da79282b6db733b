/*
 * An ImageButton that keeps its checked state in the view's selected flag, so drawables keyed on
 * state_selected follow it. The state flips on each click, and every setChecked call notifies an
 * optional ToggleButtonListener.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

import com.galrono.nocrop.R;

public class ToggleImageButton extends ImageButton implements Checkable {


    private ToggleButtonListener checkedChangeListener;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(attrs);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChecked(attrs);
    }

    public ToggleImageButton(Context context) {
        // There are no attrs here, so the button starts unchecked.
        super(context);
    }

    private void setChecked(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleImageButton);
        // android:checked gives the initial state, false when absent; no listener can be set yet,
        // so none is notified.
        setChecked(a.getBoolean(R.styleable.ToggleImageButton_android_checked, false));
        a.recycle();
    }

    @Override
    public boolean isChecked() {
        return isSelected();
    }

    @Override
    public void setChecked(boolean checked) {
        // The listener is called even when the value did not change, e.g. setChecked(true) on a
        // checked button still reports true.
        setSelected(checked);
        if(checkedChangeListener != null){
            checkedChangeListener.onToggled(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public boolean performClick() {
        // The state is toggled before super.performClick, so an OnClickListener already sees the
        // new state.
        toggle();
        return super.performClick();
    }

    public ToggleButtonListener getOnCheckedChangeListener(){
        return checkedChangeListener;
    }

    public void setOnCheckedChangeListener(ToggleButtonListener listener){
        this.checkedChangeListener = listener;
    }
}
