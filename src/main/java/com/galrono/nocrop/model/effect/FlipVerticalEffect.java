/*
 * Negates the "flip_y" renderer param, so "1.0" becomes "-1.0" and a second call restores "1.0"; a
 * null or non-numeric param makes Float.parseFloat throw, and computeValue gives null.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class FlipVerticalEffect extends FilterEffect {

    public FlipVerticalEffect() {
        super();
    }

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        float scaleY = Float.parseFloat(renderer.getParam("flip_y"));
        renderer.setParam("flip_y", String.valueOf(scaleY * -1));
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        return null;
    }
}
