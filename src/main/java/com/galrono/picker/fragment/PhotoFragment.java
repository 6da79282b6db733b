/*
 * Shows the photos of one album in a paged, single-choice grid and asks for confirmation before
 * reporting a photo to the OnPhotoSelectedListener. The bucket id and title come from the
 * arguments set in newInstance. Pages are fetched through MediaLoader starting at offset 0;
 * PhotoScrollListener asks for each further page using the loading flag and the adapter's photo
 * count, and every result is appended to photos, which is handed whole to the adapter. Tapping the
 * checked item stores it and shows the confirm panel, whose accept button delivers the stored
 * photo and whose cancel button clears the choice.
 */
package com.galrono.picker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrono.async.TaskListener;
import com.galrono.nocrop.R;
import com.galrono.nocrop.analytics.FlurryLogger;
import com.galrono.picker.PickerConfig;
import com.galrono.picker.activity.OnPhotoSelectedListener;
import com.galrono.picker.adapter.AdapterCallback;
import com.galrono.picker.adapter.ItemClickListener;
import com.galrono.picker.adapter.PhotoAdapter;
import com.galrono.picker.model.Photo;
import com.galrono.picker.query.MediaLoader;

import java.util.ArrayList;

import org.lucasr.twowayview.ItemSelectionSupport;
import org.lucasr.twowayview.widget.TwoWayView;

public class PhotoFragment extends AdFragment {

    OnPhotoSelectedListener photoListener;

    protected PhotoAdapter photoAdapter;

    /**
     * All photos loaded so far, in load order; the adapter is given this whole list after each
     * page.
     */
    protected ArrayList<Photo> photos = new ArrayList<Photo>();

    protected TwoWayView photoListView;

    /**
     * ItemSelectionSupport of the PhotoFragment
     */
    protected ItemSelectionSupport itemSelection;

    /**
     * Photo last tapped while checked; accept reports it, and it stays set after cancel or accept.
     */
    Photo selectedPhoto;

    protected View confirmPanel;

    protected ImageButton cancelButton, acceptButton;

    /**
     * The keys written here must match the ones read by getBucketId and getAlbumTitle; without
     * them the getters fall back to "0" and an empty title.
     */
    public static PhotoFragment newInstance(String bucketId, String bucketName) {
        PhotoFragment fragment = new PhotoFragment();

        Bundle args = new Bundle();
        args.putString("bucketId", bucketId);
        args.putString("albumTitle", bucketName);
        fragment.setArguments(args);

        return fragment;
    }

    public String getBucketId() {
        return getArguments().getString("bucketId", "0");
    }

    public String getAlbumTitle() {
        return getArguments().getString("albumTitle", "");
    }

    /**
     * PhotoScrollListener treats a full page as a sign that more photos may follow, and it divides
     * by this value, so pageSize must be nonzero.
     */
    final int getPageSize() {
        return PickerConfig.pageSize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picker_photo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        photoListView = (TwoWayView) getActivity().findViewById(R.id.photo_listview);
        photoListView.setHasFixedSize(true);
        photoListView.setOnScrollListener(new PhotoScrollListener(this));
        
        photoAdapter = new PhotoAdapter(getActivity(), null);
        photoListView.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();

        itemSelection = ItemSelectionSupport.addTo(photoListView);
        itemSelection.setChoiceMode(ItemSelectionSupport.ChoiceMode.SINGLE);
        photoAdapter.setItemClickListener(new ItemClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The tap only counts when ItemSelectionSupport reports this position as the
                // checked one, so the confirm panel opens for a selected item and not for a tap
                // whose position is not checked.
                int position = (Integer) view.getTag(R.id.ID_VIEW_HOLDER_POS);                
                if (itemSelection.getCheckedItemPosition() != position)
                {
                	return;
                }
                
                Object item = photoAdapter.getItem(position);
                if (item instanceof Photo)
                {
                    selectedPhoto = (Photo) item;
                    confirmPanel.setVisibility(View.VISIBLE);
                }
            }
        });

        photoAdapter.setCallback(new AdapterCallback()
        {
        });

        TextView textView = (TextView) getActivity().findViewById(R.id.album_title);
        if (textView != null) {
            textView.setText(getAlbumTitle());
        }

        RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.title);
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        confirmPanel = getActivity().findViewById(R.id.confirm_panel);
        cancelButton = (ImageButton) getActivity().findViewById(R.id.picker_select_cancel);
        // Cancel only clears the checked item and hides the panel; selectedPhoto stays set but
        // cannot be accepted until a new checked tap shows the panel again.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemSelection.clearChoices();
                confirmPanel.setVisibility(View.GONE);
            }
        });

        acceptButton = (ImageButton) getActivity().findViewById(R.id.picker_select_accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel hides on accept even when nothing is reported, that is when no
                // listener is set or no photo was stored.
                if (photoListener != null && selectedPhoto != null) {
                    photoListener.onPhotoSelected(selectedPhoto);
                }
                confirmPanel.setVisibility(View.GONE);
            }
        });

        loadPhotos(0);
    }

    /**
     * True from a load's onStart until its onResult; PhotoScrollListener skips new requests while
     * it is set, so a page is not fetched twice.
     */
    boolean loading = false;

    void loadPhotos(final int offset) {
        MediaLoader.loadPhotos(new TaskListener<ArrayList<Photo>>() {

            @Override
            public void onResult(ArrayList<Photo> result,
                                 String errorMessage) {
                // A null or empty page adds nothing and the count stays the same, but loading is
                // still cleared so scrolling can ask again.
                if (result != null && result.size() > 0 && photoAdapter != null) {
                    photos.addAll(result);
                    photoAdapter.setPhotos(photos);
                }

                loading = false;
            }

            @Override
            public void onStart() {
                loading = true;
            }

        }, getBucketId(), getPageSize(), offset);
    }

    /**
     * Set {@link OnPhotoSelectedListener}
     *
     * @param listener to register
     */
    public void setPhotoListener(OnPhotoSelectedListener listener) {
        this.photoListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs how many photos were loaded in total when the fragment is destroyed.
        if (photos != null) {
    		FlurryLogger.logPhotoCountInfo(photos.size());
        }
    };
}
