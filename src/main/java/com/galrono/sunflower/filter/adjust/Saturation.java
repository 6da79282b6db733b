/*
 * Saturation from 0 to 2, displayed from -1.0 to +1.0; the default 1 shows +0.0.
 */
package com.galrono.sunflower.filter.adjust;

public class Saturation extends Adjustment {
    public Saturation() {
        super(0.0f, 2.0f, 1f);
    }

    @Override
    public String format() {
        return String.format("%+.1f ", 2 * this.getNormalized() - 1f );
    }
}
