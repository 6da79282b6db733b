package com.galrono.picker;

/**
 * This field is static and not final, so one change alters the page size everywhere in the
 * process.
 */
public class PickerConfig {
	public static int pageSize = 50;
}
