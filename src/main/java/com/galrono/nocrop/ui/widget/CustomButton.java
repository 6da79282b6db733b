/*
 * Sets this button's font from the CustomFont fontEnum attribute through FontUtils.applyFont. The
 * code-only constructor has no attributes and sets FontUtils.getTypeface instead.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.util.FontUtils;

@SuppressWarnings("unused")
public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument form uses no default style, so only attrs and the theme can supply
        // fontEnum.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        // The default font is used when the font enum attribute is absent.
        int fontEnum = ta.getInt(R.styleable.CustomFont_fontEnum, FontUtils.DEFAULT_FONT);
        // The int has already been read, so the array can be recycled before the font is applied.
        ta.recycle();
        applyFont(context, fontEnum);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Here the defStyle attribute is also searched, so a style can set a font that the layout
        // leaves out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFont, defStyle, 0);
        int fontEnum = a.getInt(R.styleable.CustomFont_fontEnum, FontUtils.DEFAULT_FONT);
        a.recycle();
        applyFont(context, fontEnum);
    }

    public CustomButton(Context context) {
        super(context);
        setTypeface(FontUtils.getTypeface(context));
    }

    private void applyFont(Context context, int fontEnum) {
        FontUtils.applyFont(context, this, fontEnum);
    }

}
