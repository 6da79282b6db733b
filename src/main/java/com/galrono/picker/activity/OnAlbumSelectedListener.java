package com.galrono.picker.activity;

import com.galrono.picker.model.Album;

/**
 * Album selected listener
 */
public interface OnAlbumSelectedListener {
    /**
     * Called when album selected.
     *
     * @param album selected album
     */
    public void onAlbumSelected(Album album);
}
