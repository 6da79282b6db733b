/*
 * Click listener type that the picker adapters set on each album or photo row.
 */
package com.galrono.picker.adapter;

import android.view.View;

public interface ItemClickListener extends View.OnClickListener {
}
