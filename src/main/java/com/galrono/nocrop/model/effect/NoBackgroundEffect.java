/*
 * Switches off all three background filters and sets params[0] as the renderer background.
 * ItemFactory gives this effect to each ColorTexture, which passes its SolidColorTexture, and
 * computeValue always returns null.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.nocrop.model.texture.Texture;
import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class NoBackgroundEffect extends FilterEffect {

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        Texture bg = (Texture) params[0];
        renderer.setFilterEnabled("bg_grayscale", false);
        renderer.setFilterEnabled("bg_brightness", false);
        renderer.setFilterEnabled("bg_blur", false);
        renderer.setBackground(bg);
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        return null;
    }

}
