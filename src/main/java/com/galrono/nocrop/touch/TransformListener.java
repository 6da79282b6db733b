/*
 * Receives gesture start, incremental transform deltas, and gesture end.
 */
package com.galrono.nocrop.touch;

public interface TransformListener {
    void onGestureStart();
    void onTransform(float tX, float tY, float sc, float angle);
    void onGestureEnd();
}
