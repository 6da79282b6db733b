/*
 * Describes one bundled texture image, filled from textures.json by the JSON mapper. It holds the
 * asset file name and three float settings, plus a helper that turns the file name into an asset
 * URI.
 */
package com.galrono.nocrop.model;

import android.net.Uri;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class AssetTextureInfo {
    @JsonField(name = "file")
    public String mFileName;

    @JsonField(name = "output_ratio_h")
    public float mOutputRatioH;

    @JsonField(name = "start_offset_u")
    public float mStartOffsetU;

    @JsonField(name = "start_offset_v")
    public float mStartOffsetV;

    public String getFileName() {
        return mFileName;
    }

    public Uri getFileUri() {
        return Uri.parse("file:///android_asset/" + getFileName());
    }

    public float getOutputRatioH() {
        return mOutputRatioH;
    }

    public float getStartOffsetU() {
        return mStartOffsetU;
    }

    public float getStartOffsetV() {
        return mStartOffsetV;
    }
}
