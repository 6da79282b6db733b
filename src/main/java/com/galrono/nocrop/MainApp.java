/*
 * Application subclass that, on creation, stores itself in a static field, then sets up crash
 * reporting, the filter manager, one shared AdManager, Flurry analytics and the font list, in that
 * order. Its static getters give other code the context, assets, string resources and AdManager.
 * The asset and string getters return null rather than throwing if onCreate has not yet set the
 * instance.
 */
package com.galrono.nocrop;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.galrono.nocrop.ads.AdManager;
import com.galrono.nocrop.analytics.FlurryLogger;
import com.galrono.nocrop.model.Fonts;
import com.galrono.sunflower.filter.FilterManager;

import io.fabric.sdk.android.Fabric;

public class MainApp extends Application {
    private static MainApp instance;
    private static AdManager component;

    public static final String TAG = MainApp.class.getSimpleName();

    @Override
    public void onCreate() {
        // Preload AsyncTask on the main thread
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }

        super.onCreate();
        // This must come before FilterManager.init, which is handed getContext() and would
        // otherwise receive null.
        instance = this;

        // Crash reporting starts before the later setup steps, so failures in them can be
        // reported.
        Fabric.with(this, new Crashlytics());

        FilterManager.init(MainApp.getContext());

        initComponent();

        initServices();

        initFonts();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.w(TAG, "System is running low on memory");
    }

    public static Context getContext() {
        return instance;
    }

    public static AssetManager getAssetManager() {
        return (instance == null) ? null : instance.getAssets();
    }

    public static String getAppString(int resId) {
        return (instance == null) ? null : instance.getString(resId);
    }

    public static AdManager getComponent() {
        return component;
    }

    private void initComponent() {
        // The null check keeps one AdManager for the whole process, because the static field
        // outlives a repeated onCreate call.
        if (component == null) {
            component = new AdManager();
        }
    }

    private void initFonts() {
        // Calling getInstance here builds the font singleton at startup instead of on its first
        // use.
        Fonts.getInstance();
    }

    private void initServices() {
        FlurryLogger.initFlurry(this);
    }
}
