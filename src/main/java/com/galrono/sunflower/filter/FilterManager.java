/*
 * Loads the filter catalogue from filter/filter.json into static state shared by the whole
 * package: the shader base name, default filters for the A and B roles, the two filter lists and
 * four mask lists. init must run before anything here or in FilterInfo reads that state. The mask
 * lists are also registered under their JSON array names, which is how a FilterInfo mask token
 * like "masks:0" finds its list. createFilter builds a ParamFilter from an A and B pair, falling
 * back to the defaults for either one.
 */
package com.galrono.sunflower.filter;

import android.content.Context;

import com.galrono.sunflower.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterManager {

    private static final String TAG = FilterManager.class.getSimpleName();

    private static List<FilterInfo> filterAList = new ArrayList<FilterInfo>();
    private static List<FilterInfo> filterBList = new ArrayList<FilterInfo>();
    private static List<FilterMask> masks = new ArrayList<FilterMask>();
    private static List<FilterMask> leakMasks = new ArrayList<FilterMask>();
    private static List<FilterMask> gradientMasks = new ArrayList<FilterMask>();
    private static List<FilterMask> gritMasks = new ArrayList<FilterMask>();

    /**
     * Keys equal the JSON array names and the part of a mask token before the colon.
     */
    private static Map<String, List<FilterMask>> masksByType = new HashMap<>();

    static FilterInfo defaultFilterA;
    static FilterInfo defaultFilterB;

    protected static String shaderFileBase;

	/**
	 * Each call appends to the lists without clearing them, so a second call duplicates every
	 * entry.
	 */
	public static void init(Context context) {
        // Registered before parsing, so getMaskList returns the lists, possibly empty, even if
        // parsing later fails.
        masksByType.put("masks", masks);
        masksByType.put("leak_masks", leakMasks);
        masksByType.put("gradient_masks", gradientMasks);
        masksByType.put("grit_masks", gritMasks);

        // readAssetText returns an empty string on read failure, which makes the JSONObject
        // constructor throw and lands in the catch below. On any JSON error, entries parsed so far
        // stay, and fields not yet reached stay null or empty.
        try {
            String jsonText = readAssetText(context, FilterUtils.getFilterDirectory() + "filter.json");
            JSONObject jsonObject = new JSONObject(jsonText);
            shaderFileBase = jsonObject.getString("shader_file_base");

            defaultFilterA = new FilterInfo(jsonObject.getJSONObject("filterA_default"));
            defaultFilterB = new FilterInfo(jsonObject.getJSONObject("filterB_default"));

            JSONArray arrayA = jsonObject.getJSONArray("filterA");
            for(int i = 0; i < arrayA.length(); ++i) {
                filterAList.add(new FilterInfo(arrayA.getJSONObject(i)));
            }

            JSONArray arrayB = jsonObject.getJSONArray("filterB");
            for(int i = 0; i < arrayB.length(); ++i) {
                filterBList.add(new FilterInfo(arrayB.getJSONObject(i)));
            }

            JSONArray array = jsonObject.getJSONArray("masks");
            for(int i = 0; i < array.length(); ++i) {
                masks.add(new FilterMask(array.getJSONObject(i)));
            }

            array = jsonObject.getJSONArray("leak_masks");
            for(int i = 0; i < array.length(); ++i) {
                leakMasks.add(new FilterMask(array.getJSONObject(i)));
            }

            array = jsonObject.getJSONArray("gradient_masks");
            for(int i = 0; i < array.length(); ++i) {
                gradientMasks.add(new FilterMask(array.getJSONObject(i)));
            }

            array = jsonObject.getJSONArray("grit_masks");
            for(int i = 0; i < array.length(); ++i) {
                gritMasks.add(new FilterMask(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.debug(TAG, e.getMessage(), e);
        }
    }

    public static List<FilterInfo> getFilterAList() {
        return filterAList;
    }

    protected static List<FilterMask> getMaskList(String name) {
        return masksByType.get(name);
    }

    /**
     * Sizes the buffer from available() and fills it with one read, then decodes it as UTF-8; on
     * IOException it returns an empty string.
     */
    private static String readAssetText(Context context, String path) {
        InputStream inputStream;
        try {
            inputStream = context.getAssets().open(path);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static ParamFilter createFilter(Context context, FilterInfo infoA, FilterInfo infoB, Map<String, String> param) {
        if(infoA == null ) {
            infoA = defaultFilterA;
        }

        if(infoB == null ) {
            infoB = defaultFilterB;
        }

        // Only infoB's params seed the map, with any mask token already turned into a file path;
        // keys in param then overwrite matching ones, e.g. a caller value for "mask" replaces B's
        // resolved path.
        Map<String, String> parameters = new HashMap<String, String>(infoB.getParams());

        if(param != null) {
            parameters.putAll(param);
        }

        return new ParamFilter(infoA, infoB, parameters);
    }

    public static ParamFilter createFilter(Context context, FilterInfo infoA, FilterInfo infoB) {
        return createFilter(context, infoA, infoB, null);
    }


    public static GPUImageFilter createGPUImageFilter(Context context) {
        return new GPUImageFilter();
    }

    public static PhotoFilterRenderer createEffectChain(Context context) {
        return new PhotoFilterRenderer();
    }
}
