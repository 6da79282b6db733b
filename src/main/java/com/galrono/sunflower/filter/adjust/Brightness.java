/*
 * Brightness from -0.5 to 0.5, displayed from -1.0 to +1.0; the default shows +0.0.
 */
package com.galrono.sunflower.filter.adjust;

public class Brightness extends Adjustment {
    public Brightness() {
        super(-0.5f, 0.5f, 0f);
    }

    @Override
    public String format() {
        return String.format("%+.1f ", 2 * this.getNormalized() - 1f );
    }
}
