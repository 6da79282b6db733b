/*
 * Keeps the text layers of an editor in order, with each view appearing at most once, and looks
 * them up by view identity. Adding appends, and bringToFront moves a layer to the end, so the last
 * item is the front-most one.
 */
package com.galrono.nocrop.model;

import com.galrono.nocrop.ui.widget.ByPassingTouchView;

import java.util.LinkedList;
import java.util.List;

public class TextLayerList {
    private LinkedList<TextLayerItem> items = new LinkedList<>();
    public TextLayerList() {
    }

    public void add(ByPassingTouchView view, TextLayerInfo info) {
        // A view already present is ignored and its old info is kept. Use updateInfo to change it.
        if (findItem(view) == null) {
            items.add(new TextLayerItem(view, info));
        }
    }

    public boolean removeView(ByPassingTouchView view) {
        TextLayerItem layer = findItem(view);
        if (layer != null)  {
            items.remove(layer);
        }
        return layer != null;
    }

    public void updateInfo(ByPassingTouchView view, TextLayerInfo info) {
        TextLayerItem layer = findItem(view);
        if (layer != null) {
            layer.setInfo(info);
        }
    }

    /**
     * Returns null and changes nothing when the view is not in the list.
     */
    public TextLayerItem bringToFront(ByPassingTouchView view) {
        TextLayerItem layer = findItem(view);
        if (layer != null) {
            items.remove(layer);
            items.add(layer);
        }
        return layer;
    }

    private TextLayerItem findItem(ByPassingTouchView view) {
        for(TextLayerItem item:items) {
            if (item.containsView(view)) {
                return item;
            }
        }
        return null;
    }

    public List<TextLayerItem> getItems() {
        // The live list is returned, so changes made by callers alter this list.
        return items;
    }

    public boolean resetAllScrolling() {
        for (TextLayerItem item : items) {
            if (item != null) {
                item.disableHorizontalScroll();
            }
        }
        // Always reports true.
        return true;
    }
}
