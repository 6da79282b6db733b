/*
 * Static shortcuts that forward to MainApp for the application context and the shared AdManager;
 * both are null until MainApp.onCreate has set them.
 */
package com.galrono.nocrop;

import android.content.Context;

import com.galrono.nocrop.ads.AdManager;

public class AppAccess {
    public static Context getAppContext() {
        return MainApp.getContext();
    }

    public static AdManager getComponent() {
        return MainApp.getComponent();
    }
}
