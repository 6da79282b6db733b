/*
 * Shows the device's albums in a single-choice list and reports a tapped album to the registered
 * OnAlbumSelectedListener. Albums appear at once from the cache held by Album, then are reloaded
 * asynchronously through MediaLoader, which refreshes both the adapter and that cache. A button
 * launches the system image picker; its result returns to this fragment and, when successful, is
 * forwarded to the ActivityResultListener. Both listeners are read only when a tap or result
 * arrives, so any that is unset by then makes the event be ignored.
 */
package com.galrono.picker.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.galrono.async.TaskListener;
import com.galrono.nocrop.R;
import com.galrono.nocrop.analytics.FlurryLogger;
import com.galrono.picker.activity.OnAlbumSelectedListener;
import com.galrono.picker.adapter.AdapterCallback;
import com.galrono.picker.adapter.AlbumAdapter;
import com.galrono.picker.adapter.ItemClickListener;
import com.galrono.picker.model.Album;
import com.galrono.picker.query.MediaLoader;

import java.util.ArrayList;

import org.lucasr.twowayview.ItemSelectionSupport;
import org.lucasr.twowayview.widget.DividerItemDecoration;
import org.lucasr.twowayview.widget.TwoWayView;

public class AlbumFragment extends AdFragment
{
    static final String TAG = AlbumFragment.class.getSimpleName();

	/**
     * Album listener
     */
    OnAlbumSelectedListener albumListener;

    private ActivityResultListener resultListener;

    
    /**
     *  Adapter
     */
	protected AlbumAdapter albumAdapter;
    
	protected TwoWayView albumListView;
	
    /**
     * ItemSelectionSupport of the AlbumFragment
     */
    protected ItemSelectionSupport itemSelection;

    
    
    /**
     * Set {@link OnAlbumSelectedListener}
     *
     * @param listener to register
     */
    public void setAlbumListener(OnAlbumSelectedListener listener) {
        this.albumListener = listener;
    }
 
    public void setResultListener(ActivityResultListener listener)
    {
    	this.resultListener = listener;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_picker_album, container, false);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the activity, so the fragment's layout must already be
        // attached to it when this runs.
        albumListView = (TwoWayView)getActivity().findViewById(R.id.album_listview);
        albumListView.setHasFixedSize(true);        
        albumListView.setLongClickable(true);
        albumListView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.picker_divider)));
        
        // The adapter starts with no data; loadAlbums fills it.
        albumAdapter = new AlbumAdapter(getActivity(), null);
        albumListView.setAdapter(albumAdapter);
               
        itemSelection = ItemSelectionSupport.addTo(albumListView);
        itemSelection.setChoiceMode(ItemSelectionSupport.ChoiceMode.SINGLE);
        albumAdapter.setItemClickListener(new ItemClickListener()
        {
			@Override
			public void onClick(View view)
			{
                // The adapter position is read from the clicked view's tag; only Album items reach
                // the listener, and taps are dropped while no listener is set.
                int position = (Integer)view.getTag(R.id.ID_VIEW_HOLDER_POS);
                Object item = albumAdapter.getItem(position);
                
                if (albumListener != null && item instanceof Album)
                {
                	albumListener.onAlbumSelected((Album)item);
                }
			}
		});
        
                
        albumAdapter.setCallback(new AdapterCallback()
        {
		});

		RelativeLayout relativeLayout = (RelativeLayout)getActivity().findViewById(R.id.title_bar);
		if (relativeLayout != null) {
			relativeLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Tapping the title bar acts like Back, so from the album list it leaves the
					// picker through the activity's back handling.
					getActivity().onBackPressed();
				}
			});
		}
        
        loadAlbums();
        
        ImageView moreImageView = (ImageView)getActivity().findViewById(R.id.more);
        moreImageView.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View view)
			{
				launchImagePicker();
			}
		});
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }

	/**
	 * Cached albums, when there are any, are shown first so the list is not empty while the query
	 * runs; a non-null result then replaces them in the adapter, is logged by count and becomes
	 * the new cache. A null result leaves the cached list on screen.
	 */
	private void loadAlbums()
    {    	
    	ArrayList<Album> albumData = Album.getAlbums();
    	if (albumData != null && albumData.size() > 0)
    	{
	    	albumAdapter.setAlbums(albumData);
    	}
    	
    	MediaLoader.loadAlbums(new TaskListener<ArrayList<Album>>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onResult(ArrayList<Album> result,
					String errorMessage) {
				if (result != null && albumAdapter != null)
		    	{
					albumAdapter.setAlbums(result);
    				FlurryLogger.logAlbumInfo(result.size());
    				Album.setAlbums(result);
		    	}
			}
    	});
    }
	
	/**
	 * Request code of the system image picker, matched in onActivityResult and
	 * PickerAlbumActivity.
	 */
	public final static int IMG_PICKER_CODE = 301;

	
	/**
	 * Started from the fragment so the result comes back to this fragment's onActivityResult. When
	 * no app handles ACTION_PICK, the exception is logged and nothing else happens.
	 */
	final void launchImagePicker()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try
		{
			// Start the system image picker for a result
			startActivityForResult(intent, IMG_PICKER_CODE);
			
			FlurryLogger.logEvent("External_Image_Picker_Button_Clicked", false);
		}
		catch (ActivityNotFoundException e)
		{
        	Crashlytics.getInstance().core.logException(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled picks and other request codes stop here; the activity checks the request code
		// again before building its result.
		switch (requestCode) 
		{
			case IMG_PICKER_CODE:
				if (resultCode == Activity.RESULT_OK && resultListener != null)
				{
					resultListener.onImagePickerResult(requestCode, resultCode, data);
				}
				break;
		}
	}
}
