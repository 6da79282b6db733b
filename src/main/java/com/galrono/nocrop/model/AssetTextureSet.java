/*
 * Groups bundled textures under a named set with an icon, as parsed from textures.json. Its
 * textures list is what AssetTextureManager flattens into its lookup map.
 */
package com.galrono.nocrop.model;

import android.net.Uri;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class AssetTextureSet {

    @JsonField(name = "icon")
    public String icon;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "textures")
    public List<AssetTextureInfo> textures;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Uri getIconUri() {
        return Uri.parse("file:///android_asset/" + getIcon());
    }

    public List<AssetTextureInfo> getTextures() {
        return textures;
    }
}
