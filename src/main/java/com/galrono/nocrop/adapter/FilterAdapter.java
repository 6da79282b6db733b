/*
 * RecyclerView adapter that lists filter items, each row showing the filter's name and a preview
 * image that the item loads itself. The constructor copies the list it is given. The RecyclerView
 * callbacks forward to the public inflateViewHolder and bindItem, which other code can also call
 * directly.
 */
package com.galrono.nocrop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.nocrop.R;
import com.galrono.nocrop.model.item.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    private final Context context;
    private final List<FilterItem> filters;
    private int selectedPosition = 0;

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public FilterAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.filters = new ArrayList<FilterItem>(items);
    }

    public FilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets layout params from the
        // parent but RecyclerView adds it.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_kalosfilter_item, parent, false);

        return new FilterViewHolder(itemView);
    }

    public void bindItem(FilterViewHolder viewHolder, int position) {
        FilterItem item = filters.get(position);
        viewHolder.nameView.setText(item.getName());
        // The item draws its own preview into the holder's image view, so this adapter does not
        // know how previews are produced.
        item.load(context, viewHolder.previewView);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public FilterItem getItem(int position) {
        // Positions past the end return the first filter; for example, with 4 filters, position 4
        // gives filters.get(0). An empty list throws.
        if (filters.size() > position) {
            return filters.get(position);
        } else {
            return filters.get(0);
        }
    }
}
