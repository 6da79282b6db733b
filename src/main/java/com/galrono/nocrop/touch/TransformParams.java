/*
 * Mutable fields filled for each gesture update and tied to the controller passed in; deltaScale
 * starts at 1, the factor that keeps a scale as it is, while the other fields start at 0.
 */
package com.galrono.nocrop.touch;

/**
 * One update of a gesture for SelectionTouchController.applyTransform: a translation, a scale
 * factor and an angle in degrees, with the clamp range of the resulting scale.
 */
class TransformParams {
    final SelectionTouchController owner;

    float deltaX;
    float deltaY;
    float deltaScale = 1f;
    float deltaAngle;
    float pivotX;
    float pivotY;
    float minimumScale;
    float maximumScale;

    TransformParams(SelectionTouchController owner) {
        this.owner = owner;
    }
}
