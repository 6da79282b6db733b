/*
 * RecyclerView adapter for a row of function buttons, each with an icon and a name taken from a
 * resource item. The constructor copies the list. Each row is sized at inflation time to an equal
 * share of the parent's width, so every function fits across the parent without scrolling.
 */
package com.galrono.nocrop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.nocrop.R;
import com.galrono.nocrop.model.item.ResourceItem;

import java.util.ArrayList;
import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionViewHolder> {
    private final Context context;
    private List<ResourceItem> functions;

    @Override
    public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FunctionViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public FunctionAdapter(Context context, List<ResourceItem> functions) {
        this.context = context;
        this.functions = new ArrayList<ResourceItem>(functions);
    }

    public FunctionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent is what makes getLayoutParams non-null on the next line.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_level1_function_item, parent, false);
        // Items share the parent's width equally
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // For example, a parent 1080 px wide with 4 functions gives 270 px per row. Integer
        // division drops the remainder, so 1000 px shared by 3 gives 333 px each and leaves 1 px
        // unused. The width is read when the row is created, so a parent not yet laid out reports
        // 0.
        params.width = parent.getWidth() / functions.size();
        itemView.setLayoutParams(params);
        return new FunctionViewHolder(itemView);
    }

    public void bindItem(FunctionViewHolder viewHolder, int position) {
        ResourceItem item = functions.get(position);
        // The icon is loaded before the name is set, and the item decides how its image is loaded.
        item.load(context, viewHolder.iconView);
        viewHolder.nameView.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    public ResourceItem getItem(int position) {
        // A position at or past the end returns the first function; for example, with 3 functions,
        // position 7 gives item 0. An empty list throws.
        if (functions.size() > position) {
            return functions.get(position);
        } else {
            return functions.get(0);
        }
    }
}
