/*
 * Reads static Build fields, so the values describe the device the app runs on.
 */
package com.galrono.nocrop.ui.util;

import android.content.Context;
import android.os.Build;

import com.galrono.sunflower.ImageUtils;

/**
 * The device, app and Android versions put in the feedback mail.
 */
public class FeedbackInfo {

    /**
     * Manufacturer and model, e.g. "Google Pixel 7"; the model alone when it already starts with
     * the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive: with manufacturer M and model "M 5" the result is "M 5",
        // but a model "m 5" gives "M m 5".
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public static String getAppVersion(Context context) {
        // Only forwards to ImageUtils.getVersionName.
        return ImageUtils.getVersionName(context);
    }

    /**
     * Release name and API level, e.g. "14 (API 34)".
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
