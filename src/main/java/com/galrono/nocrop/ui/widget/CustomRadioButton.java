package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.galrono.nocrop.StyleableAttrs;
import com.galrono.nocrop.ui.util.FontUtils;

public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomFont, defStyle, 0);

        int fontName = a.getInt(0, 0);
        a.recycle();

        // The enum is turned into a typeface directly; it defaults to 0 when CustomFont index 0 is
        // absent.
        Typeface fontClan = FontUtils.getTypeface(context, fontName);
        setTypeface(fontClan);
    }

}
