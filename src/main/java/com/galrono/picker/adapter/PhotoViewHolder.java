/*
 * Holds a photo cell's image view, looked up once by id, so each bind loads straight into it.
 */
package com.galrono.picker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.galrono.nocrop.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
	public final ImageView iconView;

	public PhotoViewHolder(View view) {
		super(view);
		iconView = (ImageView) view.findViewById(R.id.photo_icon);
	}
}
