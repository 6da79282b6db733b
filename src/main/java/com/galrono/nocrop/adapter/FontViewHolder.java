/*
 * Holds the single text view of a font row, which bindItem uses for the sample text, typeface and
 * size.
 */
package com.galrono.nocrop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrono.nocrop.R;

public class FontViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;

    public FontViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.font_name);
    }
}
