/*
 * A texture-set entry with an empty name whose thumbnail loads from the preview URI; applying it
 * ignores param and previewOnly and hands its texture to the effect as params[0].
 */
package com.galrono.nocrop.model.item;

import android.net.Uri;

import com.galrono.nocrop.model.effect.FilterEffect;
import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class AssetTextureItem extends TextureItem {

    public AssetTextureItem(com.galrono.nocrop.model.texture.AssetTexture source, FilterEffect effect,
                            Uri previewUri) {
        super("", source, effect, null);
        setUri(previewUri);
    }

    @Override
    public void applyEffect(PhotoFilterRenderer renderer, String param, boolean previewOnly) {
        getEffect().apply(renderer, getSource());
    }

}
