package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrono.nocrop.StyleableAttrs;
import com.galrono.nocrop.ui.util.FontUtils;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomFont, defStyle, 0);

        // CustomFont index 0 holds the font enum, 0 when absent from attrs and defStyle.
        int fontName = a.getInt(0, 0);
        a.recycle();

        applyFont(context, fontName);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomFont);
        int fontName = ta.getInt(0, 0);
        ta.recycle();
        applyFont(context, fontName);
    }

    public CustomTextView(Context context) {
        super(context);
        // Code-only construction reads no attributes and takes the FontUtils default typeface.
        setTypeface(FontUtils.getTypeface(context));
    }

    protected void applyFont(Context context, int fontEnum) {
        FontUtils.applyFont(context, this, fontEnum);
    }

}
