/*
 * Writes the contrast string from params[0] into the renderer's "contrast" param and reads it
 * back, ignoring the index, so computeValue can feed it to the Contrast adjustment.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.sunflower.filter.PhotoFilterRenderer;
import com.galrono.sunflower.filter.adjust.Contrast;

public class ContrastEffect extends FilterEffect {

    public ContrastEffect() {
        super(new Contrast());
    }

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        renderer.setParam("contrast", (String) params[0]);
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        return renderer.getParam("contrast");
    }
}
