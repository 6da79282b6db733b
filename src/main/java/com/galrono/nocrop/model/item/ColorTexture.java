/*
 * A solid-colour entry whose colour becomes bgColor, so TextureItem.load, having no URI or
 * resource, draws a ColorDrawable. Applying it passes the SolidColorTexture to the effect.
 */
package com.galrono.nocrop.model.item;

import com.galrono.nocrop.model.effect.FilterEffect;
import com.galrono.nocrop.model.texture.SolidColorTexture;
import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class ColorTexture extends TextureItem {

    public ColorTexture(SolidColorTexture source, FilterEffect effect) {
        super("", source, effect, null);
        setBgColor(source.getColor());
    }

    @Override
    public void applyEffect(PhotoFilterRenderer renderer, String param, boolean previewOnly) {
        getEffect().apply(renderer, getSource());
    }

}
