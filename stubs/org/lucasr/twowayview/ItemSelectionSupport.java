// Part of a small stand-in for the TwoWayView library, which no registry serves: keeps the one
// checked item of a RecyclerView (a tap checks it in SINGLE mode) and shows it as activated.
package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSelectionSupport {
    /**
     * The library also has a MULTIPLE mode.
     */
    public enum ChoiceMode {
        NONE,
        SINGLE
    }

    private final RecyclerView recyclerView;
    private ChoiceMode choiceMode = ChoiceMode.NONE;
    private int checkedPosition = RecyclerView.NO_POSITION;

    private ItemSelectionSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        new ItemTapDetector(recyclerView) {
            @Override
            void onItemTap(View view, int position) {
                if (choiceMode == ChoiceMode.SINGLE) {
                    setItemChecked(position, true);
                }
            }
        };
        // Views bound or laid out anew pick up the current state as they are attached.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                updateActivated(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemSelectionSupport addTo(RecyclerView recyclerView) {
        // Each call adds another tap detector and attach listener; the library reuses the instance
        // stored on the view.
        return new ItemSelectionSupport(recyclerView);
    }

    public void setChoiceMode(ChoiceMode choiceMode) {
        this.choiceMode = choiceMode;
    }

    /** Checking an item unchecks the one checked before; unchecking only affects that item. */
    public void setItemChecked(int position, boolean checked) {
        if (checked) {
            checkedPosition = position;
        } else if (checkedPosition == position) {
            checkedPosition = RecyclerView.NO_POSITION;
        }
        updateChildren();
    }

    public int getCheckedItemPosition() {
        return checkedPosition;
    }

    public void clearChoices() {
        checkedPosition = RecyclerView.NO_POSITION;
        updateChildren();
    }

    private void updateChildren() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            updateActivated(recyclerView.getChildAt(i));
        }
    }

    private void updateActivated(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        view.setActivated(position != RecyclerView.NO_POSITION && position == checkedPosition);
    }
}
