/*
 * A RelativeLayout that is measured square: after the normal measure pass, its height is replaced
 * by its width.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // The children were measured against the original height spec by super.onMeasure and are
        // not measured again for the square height.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
