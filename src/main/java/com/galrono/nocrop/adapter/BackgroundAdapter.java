/*
 * RecyclerView adapter that shows texture items as rows, each with a name and an icon that the
 * item loads into the row's image view. The constructor copies the given list, so later changes to
 * the caller's list are not shown. onCreateViewHolder and onBindViewHolder forward to the public
 * inflateViewHolder and bindItem.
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

public class BackgroundAdapter<T extends TextureItem> extends RecyclerView.Adapter<BackgroundViewHolder> {
    private Context context;
    private List<T> items;

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public BackgroundViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row proper layout params while
        // leaving RecyclerView to attach it.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_background_item, parent, false);

        return new BackgroundViewHolder(itemView);
    }

    public void bindItem(BackgroundViewHolder viewHolder, int position) {
        T item = items.get(position);
        viewHolder.nameView.setText(item.getName());
        item.load(context, viewHolder.iconView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        // A position at or past the end falls back to the first item; for example, with 3 items,
        // position 5 returns item 0. An empty list still throws here.
        if (items.size() > position) {
            return items.get(position);
        } else {
            return items.get(0);
        }
    }

    public BackgroundAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = new ArrayList<T>(items);
    }
}
