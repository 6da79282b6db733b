/*
 * Negates the "flip_x" renderer param, so "1.0" becomes "-1.0" and a second call restores "1.0"; a
 * null or non-numeric param makes Float.parseFloat throw.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class FlipHorizontalEffect extends FilterEffect {

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        float scaleX = Float.parseFloat(renderer.getParam("flip_x"));
        renderer.setParam("flip_x", String.valueOf(scaleX * -1));
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        return null;
    }

}
