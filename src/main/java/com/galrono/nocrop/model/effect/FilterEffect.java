/*
 * Base for the editor effects: apply pushes values into a PhotoFilterRenderer, and computeValue
 * turns a stored param back into an Adjustable through the optional adjustment.
 */
package com.galrono.nocrop.model.effect;

import com.galrono.sunflower.filter.PhotoFilterRenderer;
import com.galrono.sunflower.filter.adjust.Adjustable;
import com.galrono.sunflower.filter.adjust.Adjustment;

public abstract class FilterEffect {
    private Adjustment adjustment = null;

    protected FilterEffect() {
    }

    protected FilterEffect(Adjustment adjustment) {
        this.adjustment = adjustment;
    }

    public Adjustable computeValue(int index, PhotoFilterRenderer renderer) {
        String storedValue = readParam(index, renderer);
        Adjustable value = null;
        // A missing param, or an effect built without an adjustment, gives null; a non-numeric
        // string makes Float.valueOf throw NumberFormatException.
        if (storedValue != null && adjustment != null) {
            value = adjustment.setNormalized(Float.valueOf(storedValue));
        }
        return value;
    }

    public abstract void apply(PhotoFilterRenderer renderer, Object... params);

    protected abstract String readParam(int index, PhotoFilterRenderer renderer);
}
