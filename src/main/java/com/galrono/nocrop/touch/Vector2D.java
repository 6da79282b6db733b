package com.galrono.nocrop.touch;

import android.graphics.PointF;

/**
 * Point used as a direction for touch span angles.
 */
public class Vector2D extends PointF {

    /**
     * Returns the angle between the vectors in degrees
     *
     * @param a the first vector
     * @param b the second vector
     * @return the angle between the vectors in degrees
     */
    public static float angleBetween(Vector2D a, Vector2D b) {
        // Both arguments are normalized in place, so the callers' vectors change. The result is
        // not wrapped and lies between -360 and 360 degrees.
        a.normalize();
        b.normalize();
        double angle = Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x);
        return (float) Math.toDegrees(angle);
    }


    /**
     * Normalizes the vector to be unit length
     */
    public void normalize() {
        // A zero-length vector gives NaN components.
        float length = (float) Math.sqrt(x * x + y * y);
        x = x / length;
        y = y / length;
    }

}
