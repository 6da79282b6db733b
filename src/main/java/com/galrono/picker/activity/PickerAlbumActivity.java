/*
 * Hosts the photo picker: an album list fragment is shown first, choosing an album stacks a photo
 * grid fragment on top, and choosing a photo finishes the activity with that Photo under
 * EXTRA_SELECTED_PHOTO. The album fragment can also launch the system gallery, whose result
 * returns through onImagePickerResult and is wrapped in a Photo that carries only a file path.
 * Both exit paths set RESULT_OK and log through FlurryLogger, with true for album picks and false
 * for the system gallery.
 */
package com.galrono.picker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.galrono.nocrop.R;
import com.galrono.nocrop.activity.BaseActivity;
import com.galrono.nocrop.analytics.FlurryLogger;
import com.galrono.picker.fragment.ActivityResultListener;
import com.galrono.picker.fragment.AlbumFragment;
import com.galrono.picker.fragment.PhotoFragment;
import com.galrono.picker.model.Album;
import com.galrono.picker.model.Photo;
import com.galrono.picker.util.UriUtils;

/**
 * Activity for choosing photo (from album).
 * <p/>
 * Finish result is instance of {@link Photo}
 */
public class PickerAlbumActivity extends BaseActivity implements OnAlbumSelectedListener, OnPhotoSelectedListener, ActivityResultListener
{
    /**
     * Key under which the chosen Photo goes into the result Intent, on both the album path and the
     * system gallery path.
     */
    public static String EXTRA_SELECTED_PHOTO = "SelectedPhoto";

    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_album);
  
        // The listeners are set after replaceFragment because commit only schedules the
        // transaction, so the fragment is attached later and finds them already in place.
        AlbumFragment albumFragment = new AlbumFragment();
        replaceFragment(albumFragment, R.id.fragment_container, true);
        albumFragment.setAlbumListener(this);
        albumFragment.setResultListener(this);
    }

    @Override
    public void onPause()
    {
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
    }
    
    @Override
    public void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAlbumSelected(Album album)
    {
        PhotoFragment photoFragment = PhotoFragment.newInstance(album.getBucketId(), album.getName());
        // Passing false adds the photo fragment over the album fragment and pushes it on the back
        // stack, so Back returns to the album list.
        replaceFragment(photoFragment, R.id.fragment_container, false);
        photoFragment.setPhotoListener(this);
    }

    @Override
    public void onPhotoSelected(Photo photo)
    {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_PHOTO, photo);
        setResult(RESULT_OK, intent);
        finish();
        FlurryLogger.logImagePicked(true);
    }

    /**
     * With first true the container's content is replaced with no animation and no back stack
     * entry; otherwise the fragment is added with slide animations and recorded on the back stack
     * under its class name.
     */
    public void replaceFragment(Fragment fragment, int container, boolean first) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (first) {
            fragmentTransaction.replace(container, fragment);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in, 0, 0, R.anim.slide_out);
            fragmentTransaction.add(container, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        }
        fragmentTransaction.commit();
    }

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.quick_pop_out);
	}

	@Override
	public void onImagePickerResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case AlbumFragment.IMG_PICKER_CODE:
			
			if (resultCode == RESULT_OK)
			{
                Intent intent = new Intent();
                // Only the file path resolved from the returned content Uri is known here, so
                // every other Photo field is empty or zero.
                Photo myPhoto = new Photo("", "", 0, UriUtils.getPath(this, data.getData()), "", "", 0L);
                intent.putExtra(EXTRA_SELECTED_PHOTO, myPhoto);
                setResult(RESULT_OK, intent);
                finish();
                FlurryLogger.logImagePicked(false);
			}

			break;

		default:
			break;
		}
		
	}
}
