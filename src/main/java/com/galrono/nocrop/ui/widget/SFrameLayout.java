/*
 * A FrameLayout that sets its measured height to its measured width, so it is square at whatever
 * width the parent allows.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SFrameLayout extends FrameLayout {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // The children keep the sizes from super.onMeasure and are not measured again at the new
        // height.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    public SFrameLayout(Context context) {
        super(context);
    }

    public SFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
