/*
 * Writes the string from params[0] into the renderer's "sharpeness" param and reads it back,
 * ignoring the index, so computeValue passes it to the Grain adjustment.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.sunflower.filter.PhotoFilterRenderer;
import com.galrono.sunflower.filter.adjust.Grain;

public class SharpnessEffect extends FilterEffect {

    public SharpnessEffect() {
        super(new Grain());
    }

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        renderer.setParam("sharpeness", (String) params[0]);
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        return renderer.getParam("sharpeness");
    }

}
