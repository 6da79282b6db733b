/*
 * Keeps the icon and name views of one function button, found by id once when the holder is
 * created.
 */
package com.galrono.nocrop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrono.nocrop.R;

public class FunctionViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView nameView;

    public FunctionViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.function_name);
        iconView = (ImageView) itemView.findViewById(R.id.function_icon);
    }
}
