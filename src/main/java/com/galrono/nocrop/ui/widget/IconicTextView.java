/*
 * A TextView for icon glyphs that applies the CustomFont fontEnum through FontUtils.applyFont,
 * falling back to FontUtils.ICON_FONT. The code-only constructor sets FontUtils.getIconTypeface
 * directly.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.util.FontUtils;

public class IconicTextView extends TextView {

    public IconicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        // Font enum defaults to the icon font here, not the default font as in the other custom
        // text widgets.
        int fontEnum = ta.getInt(R.styleable.CustomFont_fontEnum, FontUtils.ICON_FONT);
        ta.recycle();
        applyFont(context, fontEnum);
    }

    public IconicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With a defStyle, a style resource can pick a different font; if no fontEnum is found
        // anywhere, the text stays in the icon font.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFont, defStyle, 0);
        int fontEnum = a.getInt(R.styleable.CustomFont_fontEnum, FontUtils.ICON_FONT);
        a.recycle();
        applyFont(context, fontEnum);
    }

    public IconicTextView(Context context) {
        super(context);
        setTypeface(FontUtils.getIconTypeface(context));
    }

    /**
     * It is protected and called from both attribute constructors, so an override replaces how the
     * enum is applied. That override runs before the subclass's own fields are initialised.
     */
    protected void applyFont(Context context, int fontEnum) {
        FontUtils.applyFont(context, this, fontEnum);
    }

}
