/*
 * A TextView whose font is chosen by the CustomFont fontEnum attribute and applied through
 * FontUtils.applyFont. The code-only constructor instead sets FontUtils.getTypeface without an
 * enum.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.util.FontUtils;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFont, defStyle, 0);

        // The font enum is the default font when absent from attrs and defStyle.
        int fontEnum = a.getInt(R.styleable.CustomFont_fontEnum, FontUtils.DEFAULT_FONT);
        a.recycle();

        applyFont(context, fontEnum);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This form uses no default style, so only attrs and the theme can provide fontEnum.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        int fontEnum = ta.getInt(R.styleable.CustomFont_fontEnum, FontUtils.DEFAULT_FONT);
        ta.recycle();
        applyFont(context, fontEnum);
    }

    public CustomTextView(Context context) {
        super(context);
        setTypeface(FontUtils.getTypeface(context));
    }

    /**
     * It is protected and called from both attribute constructors, so a subclass can change how
     * the enum becomes a font. Such an override runs before the subclass's own fields are set.
     */
    protected void applyFont(Context context, int fontEnum) {
        FontUtils.applyFont(context, this, fontEnum);
    }

}
