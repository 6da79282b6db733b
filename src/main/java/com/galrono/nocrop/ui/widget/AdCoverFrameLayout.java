/*
 * A FrameLayout whose height follows its width at a fixed 1.91 : 1 ratio, whatever height the
 * parent offers.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdCoverFrameLayout extends FrameLayout {


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();

        // The cast truncates: a 1000 px width gives 1000 / 1.91 = 523.56, so the height is 523 px.
        // The children keep the sizes that super.onMeasure gave them and are not measured again at
        // this height.
        int computedHeight = (int) (measuredWidth / 1.91f);

        setMeasuredDimension(measuredWidth, computedHeight);
    }

    public AdCoverFrameLayout(Context context) {
        super(context);
    }

    public AdCoverFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCoverFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
