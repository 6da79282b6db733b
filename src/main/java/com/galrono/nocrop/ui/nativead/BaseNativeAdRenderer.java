/*
 * Abstract base for renderers that inflate an ad layout from a NativeAdViewConfig and bind one
 * kind of item into a NativeAdViewHolder. Callers create a holder once with createViewHolder, then
 * call bindView for each item. Because holders are recycled, bindView implementations use
 * clearClickListeners and removeAdMedia to undo what an earlier bind of the same holder left
 * behind.
 */
package com.galrono.nocrop.ui.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.nocrop.R;

public abstract class BaseNativeAdRenderer<RENDER_ITEM_TYPE> {
    protected NativeAdViewConfig config;

    public BaseNativeAdRenderer(NativeAdViewConfig viewConfig) {
        this.config = viewConfig;
    }

    /**
     * Walks the tree depth-first and nulls both click and touch listeners on the view and every
     * descendant, so listeners from an earlier bind cannot fire for the new item.
     */
    protected void clearClickListeners(View layout) {
        layout.setOnClickListener(null);
        layout.setOnTouchListener(null);
        if (layout instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) layout;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                clearClickListeners(child);
            }
        }
    }

    /**
     * Drops a MediaView left by an earlier ad bind of this recycled holder, and the listener of
     * such a bind still waiting to add one.
     */
    protected void removeAdMedia(NativeAdViewHolder holder) {
        // Layouts without a media container have no MediaView or pending listener to drop.
        if (holder.mediaContainer == null) {
            return;
        }
        View view = holder.mediaContainer.findViewById(R.id.ID_FB_MEDIA_VIEW);
        if (view != null) {
            holder.mediaContainer.removeView(view);
        }
        if (holder.pendingMediaListener != null) {
            holder.mediaContainer.getViewTreeObserver().removeOnPreDrawListener(holder.pendingMediaListener);
            holder.pendingMediaListener = null;
        }
    }

    public NativeAdViewHolder createViewHolder(Activity activity) {
        // With a null parent the root's XML layout attributes are not applied, so the recycler
        // supplies the item's layout params.
        View view = activity.getLayoutInflater().inflate(config.layoutId, null);
        return new NativeAdViewHolder(view, config);
    }

    public abstract void bindView(Activity activity, NativeAdViewHolder holder, RENDER_ITEM_TYPE adInfo);

}
