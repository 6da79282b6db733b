package com.galrono.sunflower.filter;

/**
 * Receives changes to the two snap guides: whether each is shown, and its position in pixels
 * (the vertical guide's x, the horizontal guide's y).
 */
public interface FilterValueListener {
	void onSnapXChanged(boolean snapped, final float position);
	void onSnapYChanged(boolean snapped, final float position);
}
