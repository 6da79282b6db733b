/*
 * Writes one long setting into its own preferences file.
 */
package com.galrono.nocrop.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings kept in SharedPreferences.
 */
public class AppPrefs {
    static final String PREFS_NAME = "app_prefs";
    static final String KEY_NEXT_RATE_PROMPT_TIME = "next_rate_prompt_time";

    /**
     * Time (ms) before which the rate prompt is not shown again; Long.MAX_VALUE means never.
     */
    public static void setNextRatePromptTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a read right after this call sees the new time.
        prefs.edit().putLong(KEY_NEXT_RATE_PROMPT_TIME, time).apply();
    }
}
