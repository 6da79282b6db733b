/*
 * Returns either the input unchanged or an exact multiple of 90 degrees, nothing in between.
 */
package com.galrono.nocrop.touch;

import com.galrono.nocrop.config.AppLinks;

/**
 * Holds a rotation at the nearest multiple of 90 degrees when it is within
 * AppLinks.ROTATION_SNAP_TOLERANCE of it.
 */
class RotationHelper {

    float adjustRotation(float rotation) {
        // Halves round up: 45 gives 90, and -45 gives 0.
        float nearest = Math.round(rotation / 90f) * 90f;
        return Math.abs(rotation - nearest) <= AppLinks.ROTATION_SNAP_TOLERANCE ? nearest : rotation;
    }
}
