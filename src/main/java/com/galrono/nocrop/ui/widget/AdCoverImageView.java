/*
 * An ImageView that measures its width normally, then replaces its height with that width divided
 * by 1.91.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdCoverImageView extends ImageView {


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();

        // The cast truncates, e.g. 382 px wide gives 382 / 1.91 = 200 px tall.
        int computedHeight = (int) (measuredWidth/1.91f);

        setMeasuredDimension(measuredWidth, computedHeight);
    }

    public AdCoverImageView(Context context) {
        super(context);
    }

    public AdCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
