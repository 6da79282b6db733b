/*
 * Sets the background blur on the renderer in one of two ways: a full background setup with a
 * texture, or an update of the blur strength alone. It also reports the stored "bg_blur" value
 * back for a slider.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.nocrop.model.texture.Texture;
import com.galrono.sunflower.filter.PhotoFilterRenderer;
import com.galrono.sunflower.filter.adjust.Sharpen;

public class BlurBackgroundEffect extends FilterEffect {

    public BlurBackgroundEffect() {
        super(new Sharpen());
    }

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        // params[0] is the blur value string and params[1] is a Texture or null; PhotoTexture
        // passes the texture only for previews.
        String param = (String) params[0];
        Texture background = (Texture) params[1];
        if (background != null) {
            applyBlurred(renderer, background, param);
        } else {
            applyBlur(renderer, param);
        }
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        String value = null;
        // Only index 0 maps to a key; any other index yields null, so computeValue returns null.
        switch (index) {
            case 0:
                value = renderer.getParam("bg_blur");
                break;
            default:
                break;
        }
        return value;
    }

    protected void applyBlurred(PhotoFilterRenderer renderer, Texture background, String param) {
        renderer.setFilterEnabled("bg_grayscale", false);
        renderer.setFilterEnabled("bg_brightness", false);
        renderer.setFilterEnabled("bg_blur", true);
        renderer.setParam("bg_blur", param);
        renderer.setBackground(background);
    }

    protected void applyBlur(PhotoFilterRenderer renderer, String param) {
        renderer.setParam("bg_blur", param);
    }
}
