package com.galrono.picker.activity;

import com.galrono.picker.model.Photo;

/**
 * Photo selected listener
 */
public interface OnPhotoSelectedListener {
    /**
     * Called when photo selected.
     *
     * @param photo chosen photo.
     */
    public void onPhotoSelected(Photo photo);
}
