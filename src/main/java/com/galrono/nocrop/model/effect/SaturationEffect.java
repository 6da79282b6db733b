/*
 * Writes the saturation string from params[0] into the renderer's "saturation" param and reads it
 * back, ignoring the index, so computeValue can feed it to the Saturation adjustment.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.sunflower.filter.PhotoFilterRenderer;
import com.galrono.sunflower.filter.adjust.Saturation;

public class SaturationEffect extends FilterEffect {

    public SaturationEffect() {
        super(new Saturation());
    }

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        renderer.setParam("saturation", (String) params[0]);
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        return renderer.getParam("saturation");
    }
}
