package com.galrono.nocrop.config;

import com.galrono.nocrop.MainApp;
import com.galrono.nocrop.R;

public class AppLinks {
    public static float minZoom = 3.0f;
    public static float maxZoom = 3.0f;
    public static String marketUrl = "market://details?id=com.galrono.nocrop";
    /**
     * Read once when the class loads, so MainApp must supply strings by then.
     */
    public static final String defaultText = MainApp.getAppString(R.string.default_text_placeholder);
}
