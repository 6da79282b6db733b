/*
 * An ImageView whose measured height is replaced by its measured width, so it is square at the
 * width the parent gives.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // For example, a 320 px wide slot gives 320 × 320.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
