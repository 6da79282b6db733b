package com.galrono.sunflower.filter;

/**
 * Receives changes to two separate float values, each with a finished flag.
 */
public interface FilterValueListener {
	void onFirstValueChanged(boolean finished, final float value);
	void onSecondValueChanged(boolean finished, final float value);
}
