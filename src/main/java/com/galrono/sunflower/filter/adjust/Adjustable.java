/*
 * Exposes a value as display text and as a normalized fraction.
 */
package com.galrono.sunflower.filter.adjust;

public interface Adjustable {

    String format();
    float getNormalized();
}
