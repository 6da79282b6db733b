/*
 * Switches off the grayscale, brightness and blur background filters and sets the Texture in
 * params[0] as the background. ItemFactory gives it to each AssetTextureItem, and with no
 * adjustment computeValue returns null.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.nocrop.model.texture.Texture;
import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class ResetBackgroundEffect extends FilterEffect {

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        Texture texture = (Texture) params[0];
        renderer.setFilterEnabled("bg_grayscale", false);
        renderer.setFilterEnabled("bg_brightness", false);
        renderer.setFilterEnabled("bg_blur", false);
        renderer.setBackground(texture);
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        return null;
    }
}
