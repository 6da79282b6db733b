// Stand-in for Facebook Audience Network's native ad, which no registry serves: it never has an
// ad, so every asset is null and nothing registers for clicks.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {
    public interface Image {
        String getUrl();

        int getWidth();

        int getHeight();
    }

    public interface Rating {
        double getScale();

        double getValue();
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Rating getAdStarRating() {
        return null;
    }

    /**
     * Does nothing; the real method also tracks impressions and clicks on the view.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
