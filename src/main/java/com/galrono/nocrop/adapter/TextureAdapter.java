/*
 * RecyclerView adapter that shows texture items as icon-only rows, with each item loading its own
 * image into the row. The constructor copies the list. onCreateViewHolder and onBindViewHolder
 * forward to the public inflateViewHolder and bindItem, and getItem looks up the texture for a
 * position.
 */
package com.galrono.nocrop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.nocrop.R;
import com.galrono.nocrop.model.item.TextureItem;

import java.util.ArrayList;
import java.util.List;

public class TextureAdapter extends RecyclerView.Adapter<TextureViewHolder> {
    private Context context;
    private List<TextureItem> textures;

    @Override
    public TextureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TextureViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public TextureViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params while
        // RecyclerView does the attaching.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_texture_item, parent, false);
        return new TextureViewHolder(itemView);
    }

    public void bindItem(TextureViewHolder viewHolder, int position) {
        TextureItem item = textures.get(position);
        // No name is bound here, unlike the background rows, so these rows show only the image.
        item.load(context, viewHolder.iconView);
    }

    @Override
    public int getItemCount() {
        return textures.size();
    }

    public TextureItem getItem(int position) {
        // Positions past the end fall back to the first texture; for example, with 5 textures,
        // position 5 returns texture 0. An empty list throws.
        if (textures.size() > position) {
            return textures.get(position);
        } else {
            return textures.get(0);
        }
    }

    public TextureAdapter(Context context, List<TextureItem> items) {
        this.context = context;
        this.textures = new ArrayList<TextureItem>(items);
    }
}
