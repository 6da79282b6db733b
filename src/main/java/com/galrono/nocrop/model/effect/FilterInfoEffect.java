/*
 * Adds the ParamFilter passed as params[0] to the renderer; it has no adjustment and readParam
 * returns null, so computeValue always gives null.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.sunflower.filter.ParamFilter;
import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class FilterInfoEffect extends FilterEffect {

    @Override
    public void apply(PhotoFilterRenderer renderer, Object... params) {
        renderer.addFilter((ParamFilter) params[0]);
    }

    @Override
    protected String readParam(int index, PhotoFilterRenderer renderer) {
        return null;
    }

}
