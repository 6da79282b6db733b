/*
 * Calls renderer.rotate with 1, the opposite sign of RotateRightEffect; params are ignored and
 * computeValue gives null.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class RotateLeftEffect extends FilterEffect {

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        renderer.rotate(1);
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        return null;
    }

}
