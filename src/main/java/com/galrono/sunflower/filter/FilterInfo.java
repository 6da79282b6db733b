/*
 * Describes one filter entry read from filter.json: a display name, asset file names for its
 * shader, color map, vignette map and thumbnail, and a map of string params. The JSON constructor
 * fills it when FilterManager.init loads the catalogue, and the Parcelable pair carries it between
 * components field by field in a fixed order. The path getters join names to the filter directory.
 * getParams turns a "mask" token of the form "listName:index" into a mask file path through
 * FilterManager's mask lists, so those lists must be loaded first.
 */
package com.galrono.sunflower.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrono.nocrop.MainApp;
import com.galrono.nocrop.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterInfo implements Parcelable { 
    String name;
    String shaderFile;
    String colorMap;
    String vignetteMap;
    /**
     * Values are kept as strings; the "mask" entry, when present, holds a token such as
     * "grit_masks:1".
     */
    HashMap<String, String> params = new HashMap<String, String>();
    String thumbnail;

    private final String keyName = "name";
    private final String keyShaderFile = "shader_file";
    private final String keyColorMap = "color_map";
    private final String keyVignetteMap = "vignette_map";
    private final String keyParams = "params";
    private final String keyThumbnail = "thumbnail";

    FilterInfo(){ };

    /**
     * name and shader_file are required and throw JSONException when absent; the other keys become
     * null, or leave params empty, when missing.
     */
    public FilterInfo (JSONObject jsonObject) throws JSONException {
        name = jsonObject.getString(keyName);
        shaderFile = jsonObject.getString(keyShaderFile);
        colorMap = jsonObject.has(keyColorMap) ? jsonObject.getString(keyColorMap) : null;
        vignetteMap = jsonObject.has(keyVignetteMap) ? jsonObject.getString(keyVignetteMap) : null;
        thumbnail = jsonObject.has(keyThumbnail) ? jsonObject.getString(keyThumbnail) : null;

        if(jsonObject.has(keyParams)){
            JSONObject paramsObject = jsonObject.getJSONObject(keyParams);
            Iterator<String> itr = paramsObject.keys();
            while(itr.hasNext()){
                String key  = itr.next();
                // getString turns numeric or boolean values into their string form, so every param
                // arrives as text.
                params.put(key, paramsObject.getString(key));
            }
        }
        // The "None" entry gets its display name from app resources instead of the raw JSON text.
        if(name.equals("None")){
            name = MainApp.getAppString(R.string.no_filter);
        }
    }

    public static final Creator<FilterInfo> CREATOR = new Creator<FilterInfo>() {
        @Override
        public FilterInfo createFromParcel(Parcel in) {
            // Reads back in exactly the order writeToParcel writes; changing one side without the
            // other scrambles the fields.
            FilterInfo info = new FilterInfo();
            info.name = in.readString();
            info.shaderFile = in.readString();
            info.colorMap = in.readString();
            info.vignetteMap = in.readString();
            info.thumbnail = in.readString();
            info.params = in.readHashMap(HashMap.class.getClassLoader());

            return info;
        }

        @Override
        public FilterInfo[] newArray(int size) {
            return new FilterInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(shaderFile);
        dest.writeString(colorMap);
        dest.writeString(vignetteMap);
        dest.writeString(thumbnail);
        dest.writeMap(params);
    }

    public String getName(){
        return name;
    }

    /**
     * shaderFileBase is set only by FilterManager.init, so this needs init to have run.
     */
    protected static String getShaderBasePath() {
        return FilterUtils.getFilterDirectory() + FilterManager.shaderFileBase;
    }

    /**
     * Null or empty names give null; otherwise the name is appended to the directory, e.g.
     * "x.glsl" becomes "filter/x.glsl". The map and thumbnail getters follow the same rule.
     */
    protected String getShaderPath() {
        return (shaderFile == null || shaderFile.isEmpty()) ? null : FilterUtils.getFilterDirectory() + shaderFile;
    }

    protected String getColorMapPath(){
        return (colorMap == null || colorMap.isEmpty()) ? null : FilterUtils.getFilterDirectory() + colorMap;
    }

    protected String getVignetteMapPath(){
        return (vignetteMap == null || vignetteMap.isEmpty()) ? null : FilterUtils.getFilterDirectory() + vignetteMap;
    }

    public List<FilterMask> getMasks(){
        // For a token "leak_masks:2" this looks up the list named "leak_masks"; a missing or empty
        // token, or an unknown list name, yields null.
        if (params.containsKey("mask") && !params.get("mask").isEmpty()) {
            return FilterManager.getMaskList(parseMaskName(params.get("mask")));
        }
        return null;
    }

    public Map<String, String> getParams(){
        // Works on a copy so the stored token stays intact and callers can change the result
        // freely.
        Map<String, String> result = new HashMap<String, String>(params);

        if (result.containsKey("mask") && !result.get("mask").isEmpty()) {
            List<FilterMask> maskList = getMasks();
            // Index counts from zero: "grit_masks:1" picks the second grit mask, and that mask's
            // file path replaces the token.
            FilterMask mask = maskList.get(parseMaskIndex(result.get("mask")));
            result.put("mask", mask.getFilePath());
        }
        return result;
    }

    public String getThumbnailPath(){
        return (thumbnail == null || thumbnail.isEmpty()) ? null : FilterUtils.getFilterDirectory() + thumbnail;
    }

    private String parseMaskName(String token) {
        // A token without a colon yields the whole token as the name.
        return token != null ? token.split(":")[0] : null;
    }

    private int parseMaskIndex(String token) {
        return token != null ? Integer.parseInt(token.split(":")[1]) : -1;
    }
}
