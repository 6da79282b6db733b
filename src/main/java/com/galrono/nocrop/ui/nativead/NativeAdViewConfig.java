/*
 * Plain public fields without checks; every id stays 0 until set. layoutId names the card's layout
 * resource, and the other ids name views within it.
 */
package com.galrono.nocrop.ui.nativead;

/**
 * The layout of a native ad card and the ids of its views; NativeAdViewHolder looks each view up
 * by these ids, and an id the layout lacks leaves its view null.
 */
public class NativeAdViewConfig {
    public int layoutId;
    public int titleId;
    public int sponsoredId;
    public int bodyId;
    public int iconId;
    public int contentId;
    public int progressId;
    public int mediaContainerId;
    public int mediaPreviewId;
    public int adChoicesHolderId;
    public int socialContextId;
    public int callToActionId;
    public int starRatingId;
    public int secondaryTextId;
    public int secondaryImageId;
}
