/*
 * Writes the brightness string from params[0] into the renderer's "brightness" param and reads it
 * back, ignoring the index, so computeValue can feed it to the Brightness adjustment.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.sunflower.filter.PhotoFilterRenderer;
import com.galrono.sunflower.filter.adjust.Brightness;

public class BrightnessEffect extends FilterEffect {

    public BrightnessEffect() {
        super(new Brightness());
    }

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        renderer.setParam("brightness", (String) params[0]);
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        return renderer.getParam("brightness");
    }
}
