/*
 * Every lookup goes through getTypeface(Context, int); the Context parameters are passed along,
 * but the font always comes from the shared Fonts instance.
 */
package com.galrono.nocrop.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.galrono.nocrop.model.FontInfo;
import com.galrono.nocrop.model.Fonts;

import java.util.List;

/**
 * Typefaces of the custom widgets. The font enum of the CustomFont attribute (res/values/attrs.xml)
 * is an index into the shipped fonts of Fonts (assets/fonts/user_fonts.json); each FontInfo loads
 * its typeface from assets once and keeps it.
 */
public class FontUtils {
    /**
     * Index 0, which is also the fallback for any index past the end of the list.
     */
    public static final int DEFAULT_FONT = 0;
    /**
     * Index 2, the third shipped font, used for icons.
     */
    public static final int ICON_FONT = 2;

    public static void applyFont(Context context, TextView textView, int fontEnum) {
        textView.setTypeface(getTypeface(context, fontEnum));
    }

    public static Typeface getTypeface(Context context) {
        return getTypeface(context, DEFAULT_FONT);
    }

    /**
     * An index past the shipped fonts gives the first font.
     */
    public static Typeface getTypeface(Context context, int fontEnum) {
        List<FontInfo> fonts = Fonts.getInstance().fonts;
        // For example, with three fonts, index 5 falls back to index 0, while index 2 returns the
        // third font.
        return fonts.get(fontEnum < fonts.size() ? fontEnum : DEFAULT_FONT).getTypeface();
    }

    public static Typeface getIconTypeface(Context context) {
        return getTypeface(context, ICON_FONT);
    }
}
