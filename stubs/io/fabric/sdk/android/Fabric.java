// Stand-in for the Fabric SDK loader, which no registry serves: logs the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    public static void with(Context context, Object... kits) {
        // Starts no kits, unlike Fabric.
        Log.i("Fabric", "with " + Arrays.toString(kits));
    }
}
