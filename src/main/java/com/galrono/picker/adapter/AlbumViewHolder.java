/*
 * Holds an album row's name text, cover image and photo-count text. Each is looked up once by id
 * from the inflated view, so binding does not search the layout again.
 */
package com.galrono.picker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrono.nocrop.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
	public final TextView nameView;
	public final ImageView iconView;
	public final TextView counterView;

	public AlbumViewHolder(View view) {
		super(view);
		nameView = (TextView) view.findViewById(R.id.album_name);
		iconView = (ImageView) view.findViewById(R.id.album_icon);
		counterView = (TextView) view.findViewById(R.id.album_photo_counter);
	}
}
