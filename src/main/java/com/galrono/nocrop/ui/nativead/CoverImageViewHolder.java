/*
 * Looks up the views of a cover-image ad item once, at construction, so CoverImageAdRenderer.bind
 * can fill them without searching again. The two create factories inflate either the default
 * cover-image layout or a caller-given one, passing parent only for layout params without
 * attaching. Any layout used must contain every view bind touches, since a missing ID leaves the
 * field null and bind then fails on it.
 */
package com.galrono.nocrop.ui.nativead;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrono.nocrop.R;

public class CoverImageViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;
    final TextView sponsoredView;
    final View imageLayout;
    final ProgressBar progressBar;
    final ImageView coverImage;
    final ViewGroup subInfoGroup;
    final Button callToActionButton;
    public static CoverImageViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_nativead_cover_image_layout, parent, false);
        return new CoverImageViewHolder(view);
    }
    public static CoverImageViewHolder create(Context context, ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CoverImageViewHolder(view);
    }

    /**
     * Each cast assumes the view under that ID has the matching type; a mismatch throws when the
     * holder is built.
     */
    public CoverImageViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.nativeAdTitle);
        sponsoredView = (TextView) itemView.findViewById(R.id.nativeAdSponsored);
        imageLayout= itemView.findViewById(R.id.nativeAdImageLayout);
        progressBar = (ProgressBar) itemView.findViewById(R.id.adimage_progress_loading);
        coverImage = (ImageView) itemView.findViewById(R.id.nativeAdImage);
        subInfoGroup = (ViewGroup) itemView.findViewById(R.id.nativeAdSubInfoGroup);
        callToActionButton = (Button) itemView.findViewById(R.id.nativeAdCallToAction);
    }
}
