/*
 * Handles a tap in the font list. It checks that row, stores the position as the shared selected
 * index, and passes the row's FontInfo to the fragment's listener if one is set.
 */
package com.galrono.nocrop.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrono.nocrop.model.FontInfo;
import com.galrono.nocrop.model.Fonts;

import org.lucasr.twowayview.ItemClickSupport.OnItemClickListener;

class FontClickListener implements OnItemClickListener {
    final KeyboardFragment fragment;
    final Fonts fonts;

    FontClickListener(KeyboardFragment fragment, Fonts fonts) {
        this.fragment = fragment;
        this.fonts = fonts;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        if (fragment.selectionSupport != null) {
            fragment.selectionSupport.setItemChecked(position, true);
        }
        // The stored index is what the next KeyboardFragment checks and scrolls to when it
        // rebuilds the list.
        fonts.setSelectedIndex(position);
        FontInfo fontInfo = fragment.adapter.getItem(position);
        if (fragment.listener != null)
            fragment.listener.onFontSelected(fontInfo);
    }
}
