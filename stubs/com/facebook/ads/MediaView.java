// Stand-in for Facebook Audience Network's media view, which no registry serves: an empty layout,
// since no ad ever has media.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class MediaView extends LinearLayout {
    public MediaView(Context context) {
        super(context);
    }

    public void setAutoplay(boolean autoplay) {
    }

    /**
     * Ignored; the real view shows its media.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
