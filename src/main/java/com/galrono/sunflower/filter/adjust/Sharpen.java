/*
 * Sharpen from 0 to 5, displayed from 0 to 10; the default 2.5 shows +5.0.
 */
package com.galrono.sunflower.filter.adjust;

public class Sharpen extends Adjustment {
    public Sharpen() {
        super(0.0f, 5.0f, 2.5f);
    }

    @Override
    public String format() {
        return String.format("%+.1f ", 10 * this.getNormalized() );
    }
}
