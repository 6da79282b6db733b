/*
 * RecyclerView adapter for a font picker, where each row is a single TextView showing a font's
 * demo sentence in that font's typeface. The constructor copies the font list. The RecyclerView
 * callbacks forward to public inflate and bind methods, and getItem maps a position back to its
 * FontInfo.
 */
package com.galrono.nocrop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.nocrop.R;
import com.galrono.nocrop.model.FontInfo;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontViewHolder> {
    private final Context context;
    private final List<FontInfo> fonts;

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FontViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public FontAdapter(Context context, List<FontInfo> fonts) {
        this.context = context;
        this.fonts = new ArrayList<FontInfo>(fonts);
    }

    public FontViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_font_item, parent, false);

        return new FontViewHolder(itemView);
    }

    public void bindItem(FontViewHolder viewHolder, int position) {
        FontInfo item = fonts.get(position);
        // The demo sentence is shown rather than the font's name, so each row previews the font
        // itself.
        viewHolder.nameView.setText(item.getDemoSentence());
        viewHolder.nameView.setTypeface(item.getTypeface());
        // TextView.setTextSize(float) reads the value as scaled pixels (sp), so the size follows
        // the user's font-scale setting.
        viewHolder.nameView.setTextSize(item.getDisplayFontSize());
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public FontInfo getItem(int position) {
        // An out-of-range position falls back to the first font; for example, with 2 fonts,
        // position 3 returns font 0. An empty list throws.
        if (fonts.size() > position) {
            return fonts.get(position);
        } else {
            return fonts.get(0);
        }
    }
}
