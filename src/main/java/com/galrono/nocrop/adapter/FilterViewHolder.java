/*
 * Keeps the name and preview views of one filter row, looked up by id once at construction for
 * reuse on each bind.
 */
package com.galrono.nocrop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrono.nocrop.R;

public class FilterViewHolder extends RecyclerView.ViewHolder {
    public final ImageView previewView;
    public final TextView nameView;

    public FilterViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.filter_name);
        previewView = (ImageView) itemView.findViewById(R.id.filter_preview);
    }
}
