package com.galrono.nocrop.ads;

/**
 * The app's ad component: MainApp makes one per process and AppAccess hands it out. No ad network
 * is wired in this build (see stubs/), so it holds nothing yet.
 */
public class AdManager {
}
