/*
 * Describes one app in the promoted-app list: its package, localized name and description, an icon
 * URL and a bundled image path. It turns these into Uris for display and for opening the store
 * listing.
 */
package com.galrono.nocrop.model;

import android.net.Uri;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.galrono.nocrop.AppAccess;

import java.util.Locale;

@JsonObject
public class MoreAppInfo {
    @JsonField(name = "package")
    public String packageName;
    @JsonField(name = "name")
    public LocalizationMap name;
    @JsonField(name = "desc")
    public LocalizationMap description;
    @JsonField(name = "icon_url")
    public String iconUrl;
    @JsonField(name = "image_asset_path")
    public String imageAssetPath;

    public String getPackageName() {
        return packageName;
    }

    /**
     * With a null locale the app's current configuration locale is used, and the text then goes
     * through LocalizationMap's fallback to language and then English.
     */
    public String getName(Locale locale) {
        if (locale == null) {
            locale = AppAccess.getAppContext().getResources().getConfiguration().locale;
        }
        return name.getLocalizedText(locale);
    }

    public String getDescription(Locale locale) {
        if (locale == null) {
            locale = AppAccess.getAppContext().getResources().getConfiguration().locale;
        }
        return description.getLocalizedText(locale);
    }


    public Uri getIconUri() {
        return Uri.parse(iconUrl);
    }

    public Uri getImageAssetUri() {
        return Uri.parse("file:///android_asset/" + imageAssetPath);
    }

    public Uri getMarketUri() {
        return Uri.parse(String.format("market://details?id=%s", packageName));
    }
}
