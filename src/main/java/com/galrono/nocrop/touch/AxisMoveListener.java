package com.galrono.nocrop.touch;

/**
 * Notifies boundaries surpassing when moving an item over an axis
 */
public interface AxisMoveListener {

    /**
     * Fired when on item wants to move [distance] on x axis
     *
     * @param distance the distance to move on x axis
     * @return true if the item can be moved on x axis
     */
    boolean onShiftX(float distance);

    /**
     * Fired when on item wants to move [distance] on y axis
     *
     * @param distance the distance to move on y axis
     * @return true if the item can be moved on y axis
     */
    boolean onShiftY(float distance);

    /**
     * Fired when item movement has ended on x axis
     *
     * @param distance the distance to move on x axis
     * @return true if the item can be moved on x axis
     */
    boolean onShiftXEnd(float distance);

    /**
     * Fired when item movement has ended on y axis
     *
     * @param distance the distance to move on y axis
     * @return true if the item can be moved on y axis
     */
    boolean onShiftYEnd(float distance);

}
