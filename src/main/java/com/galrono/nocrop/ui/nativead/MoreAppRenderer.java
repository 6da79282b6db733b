/*
 * Renders a house promotion from MoreAppInfo into the same NativeAdViewHolder layouts used for
 * network ads. bindView fills the title, label, icon, preview image and description, hides the
 * ad-network parts, and removes any MediaView or pending MediaView listener an earlier bind left.
 * It then makes every view in the item open the app's market page and log a FlurryLogger event
 * named after the package.
 */
package com.galrono.nocrop.ui.nativead;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galrono.nocrop.AppAccess;
import com.galrono.nocrop.R;
import com.galrono.nocrop.analytics.FlurryLogger;
import com.galrono.nocrop.model.MoreAppInfo;

import java.util.HashMap;

public class MoreAppRenderer extends BaseNativeAdRenderer<MoreAppInfo> {
    public MoreAppRenderer(NativeAdViewConfig viewConfig) {
        super(viewConfig);
    }

    /**
     * Sets the listener on root and on every descendant recursively, so a tap anywhere in the
     * item, including on children that take clicks themselves, opens the market page.
     */
    private void bindClickListener(View root, View.OnClickListener listener) {
        root.setOnClickListener(listener);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                bindClickListener(child, listener);
            }
        }
    }

    @Override
    public void bindView(final Activity activity, NativeAdViewHolder holder, final MoreAppInfo info) {
        // titleView, sponsoredLabel, iconView, mediaPreview, bodyView, contentGroup and
        // callToActionButton are used without null checks, so the layout must contain them.
        holder.titleView.setText(info.getName(null));
        holder.sponsoredLabel.setText(activity.getString(R.string.native_ad_sponsored_galrono));
        Glide.with(AppAccess.getAppContext())
                .load(info.getIconUri())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(holder.iconView);
        Glide.with(AppAccess.getAppContext())
                .load(info.getImageAssetUri())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .into(holder.mediaPreview);
        holder.bodyView.setText(info.getDescription(null));

        // Without this, a MediaView or a still-pending listener from an earlier ad bind of this
        // holder would cover the promotion's preview.
        removeAdMedia(holder);
        holder.contentGroup.setVisibility(View.VISIBLE);
        holder.mediaPreview.setVisibility(View.VISIBLE);
        holder.callToActionButton.setVisibility(View.VISIBLE);
        if (holder.adChoicesHolder != null) {
            holder.adChoicesHolder.setVisibility(View.GONE);
        }
        if (holder.socialContextView != null) {
            holder.socialContextView.setVisibility(View.GONE);
        }
        if (holder.starRating != null) {
            holder.starRating.setVisibility(View.GONE);
        }

        // Clearing first also drops touch listeners, which bindClickListener does not replace.
        clearClickListeners(holder.itemView);
        bindClickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, info.getMarketUri());
                activity.startActivity(goToMarket);
                HashMap<String, String> eventParams = new HashMap<String, String>();
                FlurryLogger.logEvent("MORE_APP_CLICK_" + info.getPackageName(), eventParams, false);
            }
        });
    }
}
