/*
 * Binds a Facebook NativeAd's title, call to action and cover image into a CoverImageViewHolder
 * shown in a staggered grid. bind fills the texts, registers the views for clicks and sets the
 * grid span right away. A pre-draw listener waits until the image view has a width, then sizes it
 * from the cover's aspect ratio capped at 16:9, caches that height in coverHeight, loads the image
 * with Glide and reapplies the grid params. nativeAd must be assigned before bind is called.
 */
package com.galrono.nocrop.ui.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.galrono.nocrop.AppAccess;

import java.util.Arrays;

import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;

public class CoverImageAdRenderer {
    /**
     * The ad that bind draws from; it is read both in bind and later inside the pre-draw listener.
     */
    NativeAd nativeAd;

    /**
     * Cached height of the cover image, in pixels
     */
    int coverHeight;


    /**
     * The span of the ad. (grid)
     */
    public static int defaultSpan = 3;


    /**
     * Makes the item span defaultSpan columns and, once coverHeight is known, fixes the item
     * height to it; items whose params are not staggered-grid params are left unchanged.
     */
    protected void applyLayoutParams(CoverImageViewHolder holder) {
        View view = holder.itemView;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams param = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            param.span = defaultSpan;
            // coverHeight stays 0 until the first pre-draw pass has computed it, so the first bind
            // sets only the span here.
            if (coverHeight > 0) {
                param.height = coverHeight;
            }
            view.setLayoutParams(param);
        }
    }

    public void bind(final CoverImageViewHolder holder) {
        holder.callToActionButton.setText(nativeAd.getAdCallToAction());
        holder.callToActionButton.setVisibility(View.VISIBLE);
        holder.titleView.setText(nativeAd.getAdTitle());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.subInfoGroup.setVisibility(View.VISIBLE);

        final ImageView imageView = holder.coverImage;
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        // Returning true lets drawing go ahead; the listener stays registered for later passes
        // until the observer is alive and the image view has a nonzero width.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver observer = imageView.getViewTreeObserver();
                if (!observer.isAlive() || imageView.getWidth() == 0) {
                    return true;
                }
                // Removed before the work so the sizing and image load run only once per bind.
                observer.removeOnPreDrawListener(this);

                NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
                int width = adCoverImage.getWidth();
                int height = adCoverImage.getHeight();


                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = imageView.getWidth();

                // Once cached, every later bind reuses this height whatever the new ad's image
                // ratio is.
                if (coverHeight > 0) {
                    params.height = coverHeight;
                } else {
                    // Scales the cover to the view width, e.g. width 1080 with a 1200x628 cover
                    // gives 1080/1200*628 = 565, under the cap 1080*9/16 = 607; a 600x600 cover
                    // would give 1080 and be capped to 607.
                    params.height = (int) ((double) imageView.getWidth() / width * height);
                    int maxHeight = params.width * 9 / 16; // max ratio 16:9
                    params.height = params.height <= maxHeight ? params.height : maxHeight;
                    coverHeight = params.height;
                }
                imageView.setLayoutParams(params);

                // Glide fetches the cover at the computed pixel size, keeping the downloaded
                // source on disk; when ready it sets the drawable and hides the progress bar.
                Glide.with(AppAccess.getAppContext())
                        .load(adCoverImage.getUrl())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>(params.width, params.height) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });
                // Applied again because coverHeight is now set, so the grid item takes the image
                // height.
                applyLayoutParams(holder);
                return true;
            }
        });

        holder.imageLayout.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.coverImage.setVisibility(View.VISIBLE);


        nativeAd.registerViewForInteraction(holder.itemView, Arrays.asList(holder.callToActionButton, holder.coverImage, holder.titleView));

        // On the first bind this sets only the span; the height follows from the pre-draw
        // listener.
        applyLayoutParams(holder);
    }

}
