/*
 * Pairs one on-screen text layer view with its TextLayerInfo settings. It finds the layer's inner
 * text view by id and reports where that text sits once the layer's transform is applied.
 */
package com.galrono.nocrop.model;

import android.view.View;
import android.widget.TextView;

import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.widget.ByPassingTouchView;

public class TextLayerItem {

    private ByPassingTouchView view;
    private TextLayerInfo info;

    public TextLayerItem(ByPassingTouchView view, TextLayerInfo info) {
        this.view = view;
        this.info = info;
    }

    public ByPassingTouchView getView() {
        return view;
    }

    public TextView getTextView() {
        // The result is null if the layer has no child with that id.
        return (TextView)(view.findViewById(R.id.text_view));
    }

    public TextLayerInfo getInfo() {
        return info;
    }

    public void setInfo(TextLayerInfo info) {
        this.info = info;
    }

    public boolean containsView(View v) {
        // Matches by identity, not equals, and a null view never matches.
        return v != null && this.view == v;
    }

    /**
     * Turning off horizontal scrolling lets the text view wrap long lines instead of scrolling
     * them. A layer without the text view is skipped.
     */
    public void disableHorizontalScroll() {
        TextView textView = (TextView) view.findViewById(R.id.text_view);
        if (textView != null) {
            textView.setHorizontallyScrolling(false);
        }
    }

    // Maps the text view's top-left corner through the layer's matrix.
    public void getMappedPosition(float[] output) {
        TextView textView = (TextView)view.findViewById(R.id.text_view);
        // The corner is the text view's position inside the layer, which is then transformed by
        // the layer's own matrix (rotation, scale and translation). The output array needs room
        // for at least two values.
        float[] corner = new float[]{textView.getLeft(), textView.getTop()};
        view.getMatrix().mapPoints(corner);
        output[0] = corner[0];
        output[1] = corner[1];
    }

}
