// Stand-in for the Flurry Analytics SDK, which no registry serves: logs what it is given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    static final String TAG = "FlurryAgent";

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void setLogLevel(int level) {
        Log.i(TAG, "setLogLevel " + level);
    }

    public static void init(Context context, String apiKey) {
        // Starts no session and sends nothing, unlike the real SDK.
        Log.i(TAG, "init " + apiKey);
    }

    public static void logEvent(String eventName, boolean timed) {
        Log.i(TAG, "logEvent " + eventName + " timed=" + timed);
    }

    public static void logEvent(String eventName, Map<String, String> params, boolean timed) {
        Log.i(TAG, "logEvent " + eventName + " " + params + " timed=" + timed);
    }

    public static void endTimedEvent(String eventName) {
        Log.i(TAG, "endTimedEvent " + eventName);
    }

    public static void onError(String errorId, String message, Throwable error) {
        Log.e(TAG, "onError " + errorId + ": " + message, error);
    }
}
