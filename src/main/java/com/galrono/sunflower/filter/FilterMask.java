/*
 * Holds one mask entry from filter.json: an optional name, file and thumbnail, each null when its
 * key is absent. getFilePath gives the asset path under the filter directory, which
 * FilterInfo.getParams puts in place of a mask token.
 */
package com.galrono.sunflower.filter;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterMask {
    private final String keyName = "name";
    private final String keyFile = "file";
    private final String keyThumbnail = "thumbnail";

    private String name;
    private String file;
    private String thumbnail;

    public FilterMask(JSONObject jsonObject) throws JSONException {
        name = jsonObject.has(keyName)? jsonObject.getString(keyName) : null;
        file = jsonObject.has(keyFile) ? jsonObject.getString(keyFile) : null;
        thumbnail = jsonObject.has(keyThumbnail) ? jsonObject.getString(keyThumbnail) : null;
    }

    public String getFilePath() {
        return (file == null || file.isEmpty()) ? null : FilterUtils.getFilterDirectory() + file;
    }
}
