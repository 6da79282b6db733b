/*
 * Requests the next page of photos for a PhotoFragment while its list scrolls, reading the
 * fragment's adapter, page size and loading flag directly.
 */
package com.galrono.picker.fragment;

import android.support.v7.widget.RecyclerView;

import org.lucasr.twowayview.widget.TwoWayView;

class PhotoScrollListener extends RecyclerView.OnScrollListener {

    final PhotoFragment photoFragment;

    public PhotoScrollListener(PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        TwoWayView twoWayView = (TwoWayView) recyclerView;
        int photoCount = photoFragment.photoAdapter.getPhotoCount();

        // Load the next page once the last item is visible and the last page was full
        boolean updateList = (twoWayView.getLastVisiblePosition() >= photoCount - 1)
                && (photoCount % photoFragment.getPageSize() == 0);

        // With a page size of 30, 60 photos and the last one visible give 60 % 30 == 0, so
        // loadPhotos(60) fetches from offset 60; at 75 photos the last page was short and nothing
        // is requested.
        if (!photoFragment.loading && updateList) {
            photoFragment.loadPhotos(photoCount);
        }
    }
}
