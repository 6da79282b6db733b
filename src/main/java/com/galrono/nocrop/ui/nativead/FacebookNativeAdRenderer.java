/*
 * Binds a Facebook NativeAd into a NativeAdViewHolder built from a configurable layout. bindView
 * fills whichever optional text views the layout has, loads the icon with Glide, drops any earlier
 * MediaView and schedules a pre-draw listener that builds a new one sized to the laid-out
 * container. Click registration happens twice: at once without the MediaView, then from the
 * listener once the MediaView exists. The listener is kept in holder.pendingMediaListener so a
 * later bind can cancel it through removeAdMedia, and a fresh AdChoicesView replaces the earlier
 * one.
 */
package com.galrono.nocrop.ui.nativead;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.galrono.nocrop.AppAccess;
import com.galrono.nocrop.R;
import com.galrono.sunflower.Logger;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdRenderer extends BaseNativeAdRenderer<NativeAd> {

    /**
     * Marks the AdChoicesView this renderer adds, so the next bind can find and remove it from the
     * placeholder.
     */
    private String adChoicesTag = "AdChoicesView";


    public FacebookNativeAdRenderer(NativeAdViewConfig viewConfig) {
        super(viewConfig);
    }

    @Override
    public void bindView(final Activity activity, final NativeAdViewHolder holder, final NativeAd nativeAd) {// Set the Text.
        // Optional views are null when the layout lacks their IDs, so each is checked before use.
        if (holder.socialContextView != null) {
            holder.socialContextView.setText(nativeAd.getAdSocialContext());
            holder.socialContextView.setVisibility(View.VISIBLE);
        }
        if (holder.callToActionButton != null) {
            holder.callToActionButton.setText(nativeAd.getAdCallToAction());
            holder.callToActionButton.setVisibility(View.VISIBLE);
        }
        if (holder.titleView != null) {
            holder.titleView.setText(nativeAd.getAdTitle());
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (holder.bodyView != null) {
            holder.bodyView.setText(nativeAd.getAdBody());
            holder.bodyView.setVisibility(View.VISIBLE);
        }

        if (holder.adChoicesHolder != null) {
            holder.adChoicesHolder.setVisibility(View.VISIBLE);
        }
        if (holder.sponsoredLabel != null) {
            holder.sponsoredLabel.setText(activity.getString(R.string.native_ad_sponsored));
            holder.sponsoredLabel.setVisibility(View.VISIBLE);
        }

        // Unlike the text views, iconView, mediaContainer, mediaPreview, contentGroup and
        // progressBar are used without null checks, so the layout must contain them.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        Glide
                .with(AppAccess.getAppContext())
                .load(adIcon.getUrl())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(holder.iconView);
        holder.iconView.setVisibility(View.VISIBLE);
        // Only one MediaView is present: an earlier bind's goes first.
        removeAdMedia(holder);
        // The static preview is hidden because the MediaView shows the ad's media instead.
        holder.mediaPreview.setVisibility(View.GONE);
        ViewTreeObserver vto = holder.mediaContainer.getViewTreeObserver();
        // Stored on the holder so a rebind of this holder before the listener runs can unregister
        // it and no stale MediaView gets added.
        holder.pendingMediaListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver observer = holder.mediaContainer.getViewTreeObserver();
                // Keeps waiting, without blocking drawing, until the container is measured in both
                // directions.
                if (!observer.isAlive() || holder.mediaContainer.getWidth() == 0 || holder.mediaContainer.getHeight() == 0) {
                    return true;
                }
                observer.removeOnPreDrawListener(this);
                // Cleared once run so removeAdMedia does not try to unregister it again.
                holder.pendingMediaListener = null;
                int width = holder.mediaContainer.getWidth();
                int height = holder.mediaContainer.getHeight();
                Logger.debug("FAN", String.format("mediaview size %d %d", width, height));

                MediaView mediaView = new MediaView(activity);
                mediaView.setId(R.id.ID_FB_MEDIA_VIEW);
                mediaView.setAutoplay(false);
                // The MediaView takes the container's measured pixel size, e.g. a 1080x608
                // container yields a 1080x608 MediaView.
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                mediaView.setNativeAd(nativeAd);
                mediaView.setLayoutParams(params);
                mediaView.setGravity(Gravity.CENTER);
                holder.mediaContainer.addView(mediaView);
                // Register the clickable views, including the new MediaView, for interaction.
                List<View> clickableViews = collectClickableViews(holder);
                clickableViews.add(mediaView);
                // Registers again so taps on the MediaView count as ad clicks along with the other
                // views.
                nativeAd.registerViewForInteraction(holder.itemView, clickableViews);
                return true;
            }
        };
        vto.addOnPreDrawListener(holder.pendingMediaListener);

        holder.contentGroup.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        if (holder.starRating != null) {
            NativeAd.Rating starRating = nativeAd.getAdStarRating();
            if (starRating != null) {
                holder.starRating.setVisibility(View.VISIBLE);
                // The scale becomes the number of stars and the value the filled amount, e.g.
                // scale 5.0 and value 4.3 show 4.3 of 5 stars.
                holder.starRating.setNumStars((int) starRating.getScale());
                holder.starRating.setRating((float) starRating.getValue());
            } else {
                holder.starRating.setVisibility(View.GONE);
            }
        }

        // Drops listeners an earlier bind set on this holder's views before the ad takes over
        // clicks.
        clearClickListeners(holder.itemView);
        // Register the clickable views for interaction.
        List<View> clickableViews = collectClickableViews(holder);
        nativeAd.registerViewForInteraction(holder.itemView, clickableViews);

        addAdChoicesView(holder.itemView, nativeAd);
    }

    private void addAdChoicesView(View adView, NativeAd nativeAd) {
        // Without a title no AdChoicesView is added, and one from an earlier bind stays in place.
        if (nativeAd.getAdTitle() != null) {
            // The layout must contain a LinearLayout with this ID, or this cast or lookup fails.
            LinearLayout layout = (LinearLayout) adView.findViewById(R.id.ad_logo_place_holder);
            View existChoicesLayout = layout.findViewWithTag(adChoicesTag);
            if (existChoicesLayout != null) {
                layout.removeView(existChoicesLayout);
            }
            AdChoicesView adChoicesView = new AdChoicesView(adView.getContext(), nativeAd, true);
            adChoicesView.setTag(adChoicesTag);
            layout.addView(adChoicesView);
        }
    }


    /**
     * Gathers whichever of these four views the layout has, in this order, into a new mutable list
     * so the caller can append the MediaView.
     */
    private List<View> collectClickableViews(NativeAdViewHolder holder) {
        List<View> clickableViews = new ArrayList<>();
        if (holder.callToActionButton != null) {
            clickableViews.add(holder.callToActionButton);
        }
        if (holder.mediaPreview != null) {
            clickableViews.add(holder.mediaPreview);
        }
        if (holder.iconView != null) {
            clickableViews.add(holder.iconView);
        }
        if (holder.titleView != null) {
            clickableViews.add(holder.titleView);
        }
        return clickableViews;
    }
}
