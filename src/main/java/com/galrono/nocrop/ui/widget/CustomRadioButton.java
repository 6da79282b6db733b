/*
 * A RadioButton whose typeface comes from the CustomFont fontEnum attribute, turned into a
 * typeface by FontUtils.getTypeface rather than applied through FontUtils.applyFont.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.util.FontUtils;

public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context, AttributeSet attrs) {
        // radioButtonStyle keeps the platform's radio look. It also lets the theme's radio style
        // supply fontEnum when the layout does not set one.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFont, defStyle, 0);

        int fontEnum = a.getInt(R.styleable.CustomFont_fontEnum, FontUtils.DEFAULT_FONT);
        a.recycle();

        // The enum is turned into a typeface directly; it is the default font when absent.
        setTypeface(FontUtils.getTypeface(context, fontEnum));
    }

}
