/*
 * Holds the one image view of a texture row, found by id once when the holder is built.
 */
package com.galrono.nocrop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.galrono.nocrop.R;

public class TextureViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;

    public TextureViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.texture_icon);
    }
}
