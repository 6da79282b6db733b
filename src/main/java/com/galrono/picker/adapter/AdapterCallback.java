/*
 * Empty interface; the picker adapters accept one through setCallback.
 */
package com.galrono.picker.adapter;

public interface AdapterCallback {
}
