/*
 * An EditText that reads the CustomFont fontEnum attribute once, at construction, and applies it
 * through FontUtils.applyFont.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.util.FontUtils;

public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        // Passing android.R.attr.editTextStyle keeps the platform's EditText look and lets a
        // theme's EditText style supply fontEnum.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFont, defStyle, 0);
        // Font enum is read from attrs or the defStyle attribute, the default font when absent.
        int fontEnum = a.getInt(R.styleable.CustomFont_fontEnum, FontUtils.DEFAULT_FONT);
        a.recycle();
        applyFont(context, fontEnum);
    }

    /**
     * It is called from the constructor, so an override runs before the subclass's own fields are
     * initialised.
     */
    protected void applyFont(Context context, int fontEnum) {
        FontUtils.applyFont(context, this, fontEnum);
    }

}
