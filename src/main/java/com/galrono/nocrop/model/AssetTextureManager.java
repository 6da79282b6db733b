/*
 * Holds the catalogue of bundled texture sets parsed from textures/textures.json and picks a
 * random texture from it. getInstance loads the catalogue once, and loadManager then calls
 * buildInfoMap to flatten every set into a map keyed by file name. randomTexture draws only from
 * that map, so it depends on buildInfoMap having run.
 */
package com.galrono.nocrop.model;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.galrono.nocrop.MainApp;
import com.galrono.sunflower.ImageUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@JsonObject
public class AssetTextureManager {

    @JsonField(name = "texture_set")
    public List<AssetTextureSet> textureSets;
    /**
     * Not a JSON field and filled only by buildInfoMap. A manager parsed any other way has an
     * empty map, and its randomTexture returns null.
     */
    private Map<String, AssetTextureInfo> textureInfoMap = new HashMap<>();

    public List<AssetTextureSet> getTextureSets() {
        return textureSets;
    }

    private void buildInfoMap() {
        Iterator<AssetTextureSet> it = textureSets.iterator();
        while (it.hasNext()) {
            AssetTextureSet set = it.next();

            Iterator<AssetTextureInfo> ti = set.getTextures().iterator();
            while (ti.hasNext()) {
                AssetTextureInfo info = ti.next();
                // A later texture with the same file name replaces the earlier one, so each file
                // name counts once in the random draw. A null textureSets or textures list throws
                // here, which loadManager turns into a null result.
                textureInfoMap.put(info.getFileName(), info);
            }
        }
    }

    public AssetTextureInfo randomTexture() {
        if (textureInfoMap != null && !textureInfoMap.isEmpty()) {

            Set<String> keys = textureInfoMap.keySet();

            Random rand = new Random();
            // Each distinct file name is equally likely; the key set is copied to an array on
            // every call so it can be indexed.
            int index = rand.nextInt(keys.size());

            return textureInfoMap.get(keys.toArray()[index]);
        }

        return null;
    }

    private static AssetTextureManager instance;
    public static AssetTextureManager getInstance() {
        // A failed load leaves instance null, so the next call tries to load again.
        if (instance == null) {
            instance = loadManager();
        }

        return instance;
    }

    private static AssetTextureManager loadManager() {
        try {
            String jsonStr = ImageUtils.readAssetText(MainApp.getContext(), "textures/textures.json");
            AssetTextureManager manager = LoganSquare.parse(jsonStr, AssetTextureManager.class);

            manager.buildInfoMap();

            return manager;
        } catch (Exception e) {
            return null;
        } finally {
            System.gc();
        }
    }
}
