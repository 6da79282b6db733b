// Stand-in for the Google Mobile Ads banner, which no registry serves here: loads nothing; its
// callers only pause, resume and destroy one they never make.
package com.google.android.gms.ads;

/**
 * Not a View, unlike the real banner.
 */
public class AdView {
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
