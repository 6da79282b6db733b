/*
 * Stores the colour under one key, in a preferences file separate from AppPrefs.
 */
package com.galrono.nocrop.ui.util;

import android.content.Context;
import android.graphics.Color;

/**
 * Keeps the text editor's last selected color in SharedPreferences.
 */
public class ColorPreferences {
    static final String PREFS_NAME = "color_prefs";
    static final String KEY_SELECTED_COLOR = "selected_color";

    public static void saveSelectedColor(Context context, int color) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_SELECTED_COLOR, color).apply();
    }

    /**
     * White when no color was saved yet.
     */
    public static int loadSelectedColor(Context context) {
        // Colours are ARGB ints, so a saved transparent value of 0 comes back as 0 rather than
        // falling back to white.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_SELECTED_COLOR, Color.WHITE);
    }
}
