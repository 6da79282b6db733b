package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galrono.nocrop.StyleableAttrs;
import com.galrono.nocrop.ui.util.FontUtils;

public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomFont, defStyle, 0);
        // Font enum is read from attrs or the defStyle attribute, 0 when absent.
        int fontName = a.getInt(0, 0);
        a.recycle();
        applyFont(context, fontName);
    }

    protected void applyFont(Context context, int fontEnum) {
        FontUtils.applyFont(context, this, fontEnum);
    }

}
