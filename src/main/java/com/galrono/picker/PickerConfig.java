package com.galrono.picker;

/**
 * This field is static and not final, so one change alters the limit everywhere in the process.
 */
public class PickerConfig {
	public static int maxSelection = 50;
}
