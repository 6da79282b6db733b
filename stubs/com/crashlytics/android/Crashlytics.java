// Stand-in for the Crashlytics crash-report SDK, which no registry serves: logs what it is given.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static Crashlytics instance;

    public final Core core = new Core();

    public Crashlytics() {
        instance = this;
    }

    /** The kit last made (by MainApp, through Fabric.with), or a new one. */
    public static Crashlytics getInstance() {
        return instance != null ? instance : new Crashlytics();
    }

    public static class Core {
        public void logException(Throwable throwable) {
            // Only logs; the real kit records a non-fatal report.
            Log.e("Crashlytics", "logException", throwable);
        }
    }
}
