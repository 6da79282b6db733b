/*
 * Contrast from 0.5 to 1.5; its default 1 displays as +0.0.
 */
package com.galrono.sunflower.filter.adjust;

public class Contrast extends Adjustment {
    public Contrast() {
        super(0.5f, 1.5f, 1f);
    }

    @Override
    public String format() {
        return String.format("%+.1f ", 2 * this.getNormalized() - 1f );
    }
}
