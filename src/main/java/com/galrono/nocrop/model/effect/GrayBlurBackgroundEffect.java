/*
 * Works like BlurBackgroundEffect, except that a preview with a texture also enables the
 * "bg_grayscale" and "bg_brightness" filters; the update without a texture is inherited unchanged.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.nocrop.model.texture.Texture;
import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class GrayBlurBackgroundEffect extends BlurBackgroundEffect {

    @Override
    protected void applyBlurred(PhotoFilterRenderer renderer, Texture background, String param) {
        renderer.setFilterEnabled("bg_grayscale", true);
        renderer.setFilterEnabled("bg_brightness", true);
        renderer.setFilterEnabled("bg_blur", true);
        renderer.setParam("bg_blur", param);
        renderer.setBackground(background);
    }

}
