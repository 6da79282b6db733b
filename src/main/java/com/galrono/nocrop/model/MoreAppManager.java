/*
 * Holds the list of promoted apps and loads it once from the bundled moreapp/moreapp.json asset,
 * keeping the result as a single static instance.
 */
package com.galrono.nocrop.model;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.galrono.nocrop.MainApp;
import com.galrono.sunflower.ImageUtils;

import java.util.List;

@JsonObject
public class MoreAppManager {
    @JsonField(name = "moreapplist")
    public List<MoreAppInfo> apps;

    public List<MoreAppInfo> getApps() {
        return apps;
    }

    private static MoreAppManager instance = null;

    public static MoreAppManager getInstance() {
        // A failed load returns null and leaves instance null, so each later call tries the asset
        // again.
        if (instance == null) {
            instance = loadFromAssets();
        }
        return instance;
    }

    private static MoreAppManager loadFromAssets() {
        MoreAppManager manager = null;
        try {
            String jsonText = ImageUtils.readAssetText(MainApp.getContext(), "moreapp/moreapp.json");
            // LoganSquare parses the root object with the MoreAppManager mapper.
            manager = LoganSquare.parse(jsonText, MoreAppManager.class);
        } catch (Exception e) {
            // a missing or malformed asset leaves no manager
        } finally {
            // Runs after both a successful and a failed load.
            System.gc();
        }
        return manager;
    }
}
