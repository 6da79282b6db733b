/*
 * Grain from 0 to 4, displayed from +0.0 to +10.0.
 */
package com.galrono.sunflower.filter.adjust;

public class Grain extends Adjustment {
    public Grain() {
        super(0.0f, 4.0f, 0f);
    }

    @Override
    public String format() {
        return String.format("%+.1f ", 10 * this.getNormalized() );
    }
}
