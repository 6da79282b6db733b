package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.galrono.nocrop.StyleableAttrs;
import com.galrono.nocrop.ui.util.FontUtils;

@SuppressWarnings("unused")
public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomFont);
        // CustomFont index 0 holds the font enum; 0 is used when the attribute is absent.
        int fontName = ta.getInt(0, 0);
        ta.recycle();
        applyFont(context, fontName);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomFont, defStyle, 0);
        int fontName = a.getInt(0, 0);
        a.recycle();
        applyFont(context, fontName);
    }

    public CustomButton(Context context) {
        super(context);
        // Without attributes no enum is read and the FontUtils default typeface is used.
        setTypeface(FontUtils.getTypeface(context));
    }

    private void applyFont(Context context, int fontEnum) {
        FontUtils.applyFont(context, this, fontEnum);
    }

}
