package com.galrono.nocrop.config;

import com.galrono.nocrop.MainApp;
import com.galrono.nocrop.R;

public class AppLinks {
    public static float minZoom = 3.0f;
    public static float maxZoom = 3.0f;
    public static String marketUrl = "market://details?id=com.galrono.nocrop";
    /** Distance, in dp, within which a moved photo snaps to a centre line or border. */
    public static final float SNAP_DISTANCE_DP = 8f;
    /** Angle, in degrees, within which a rotation snaps to the nearest multiple of 90. */
    public static final float ROTATION_SNAP_TOLERANCE = 3f;
    /**
     * Read once when the class loads, so MainApp must supply strings by then.
     */
    public static final String defaultText = MainApp.getAppString(R.string.default_text_placeholder);
}
