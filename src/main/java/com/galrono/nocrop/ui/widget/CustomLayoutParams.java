/*
 * Layout parameters that are match_parent in both directions when built in code. When inflated,
 * the superclass reads width and height from attrs and gravity falls back to TOP.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Layout parameters whose gravity is read from the CustomViewPager layout attributes.
 */
public class CustomLayoutParams extends ViewGroup.LayoutParams {

    public boolean expanded;
    public int gravity;
    int minWidth;
    int minHeight;
    float weight = 0;
    boolean hasGravity;

    public CustomLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public CustomLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        final TypedArray a = c.obtainStyledAttributes(attrs, CustomViewPager.LayoutAttrs);
        // Index 0 is the first attribute listed in CustomViewPager.LayoutAttrs.
        this.gravity = a.getInteger(0, Gravity.TOP);
        a.recycle();
    }
}
