/*
 * Told when an axis constraint shifts the item horizontally or vertically.
 */
package com.galrono.nocrop.touch;

public interface MoveCallback {

    void onHorizontalMoveStart();

    void onVerticalMoveStart();

    void onHorizontalMoveEnd();

    void onVerticalMoveEnd();

}
