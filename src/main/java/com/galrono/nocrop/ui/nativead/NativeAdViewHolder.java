package com.galrono.nocrop.ui.nativead;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Fields stay null for any ID the layout lacks.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView sponsoredLabel;
    TextView bodyView;
    ImageView iconView;
    View contentGroup;
    ProgressBar progressBar;
    /**
     * Where FacebookNativeAdRenderer adds its MediaView; removeAdMedia does nothing when it is
     * null.
     */
    ViewGroup mediaContainer;
    ImageView mediaPreview;
    ViewGroup adChoicesHolder;
    TextView socialContextView;
    Button callToActionButton;
    RatingBar starRating;
    TextView secondaryText;
    ImageView secondaryImage;
    /**
     * The listener that adds the MediaView once the container is laid out, until it has run.
     */
    ViewTreeObserver.OnPreDrawListener pendingMediaListener;

    /**
     * Each cast assumes the view under the configured ID has the field's type; a mismatch throws
     * here, when the holder is built.
     */
    public NativeAdViewHolder(View itemView, NativeAdViewConfig config) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(config.titleId);
        sponsoredLabel = (TextView) itemView.findViewById(config.sponsoredId);
        bodyView = (TextView) itemView.findViewById(config.bodyId);
        iconView = (ImageView) itemView.findViewById(config.iconId);
        // Cast to ViewGroup though stored as a View, so the configured view must be a ViewGroup.
        contentGroup = (ViewGroup) itemView.findViewById(config.contentId);
        progressBar = (ProgressBar) itemView.findViewById(config.progressId);
        mediaContainer = (ViewGroup) itemView.findViewById(config.mediaContainerId);
        mediaPreview = (ImageView) itemView.findViewById(config.mediaPreviewId);
        adChoicesHolder = (ViewGroup) itemView.findViewById(config.adChoicesHolderId);
        socialContextView = (TextView) itemView.findViewById(config.socialContextId);
        callToActionButton = (Button) itemView.findViewById(config.callToActionId);
        starRating = (RatingBar) itemView.findViewById(config.starRatingId);
        secondaryText = (TextView) itemView.findViewById(config.secondaryTextId);
        secondaryImage = (ImageView) itemView.findViewById(config.secondaryImageId);
    }
}
