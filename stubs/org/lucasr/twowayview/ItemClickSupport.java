// Part of a small stand-in for the TwoWayView library, which no registry serves: reports taps on
// the items of a RecyclerView.
package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemClickSupport {
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    private OnItemClickListener listener;

    private ItemClickSupport(RecyclerView recyclerView) {
        new ItemTapDetector(recyclerView) {
            @Override
            void onItemTap(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(recyclerView, view, position,
                            recyclerView.getChildItemId(view));
                }
            }
        };
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        // Makes a new instance each call; the library reuses the one stored on the view.
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
