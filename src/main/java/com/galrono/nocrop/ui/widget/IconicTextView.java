package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrono.nocrop.StyleableAttrs;
import com.galrono.nocrop.ui.util.FontUtils;

public class IconicTextView extends TextView {

    public IconicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomFont);
        // Font enum defaults to 2 here, not 0 as in the other custom text widgets.
        int fontName = ta.getInt(0, 2);
        ta.recycle();
        applyFont(context, fontName);
    }

    public IconicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomFont, defStyle, 0);
        int fontName = a.getInt(0, 2);
        a.recycle();
        applyFont(context, fontName);
    }

    public IconicTextView(Context context) {
        super(context);
        // Code-only construction reads no attributes and uses the FontUtils icon typeface.
        setTypeface(FontUtils.getIconTypeface(context));
    }

    protected void applyFont(Context context, int fontEnum) {
        FontUtils.applyFont(context, this, fontEnum);
    }

}
