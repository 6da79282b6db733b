/*
 * Base fragment that pauses and destroys an optional AdView along with the fragment lifecycle,
 * dropping the reference after destroy so it is not reused.
 */
package com.galrono.picker.fragment;

import android.support.v4.app.Fragment;

import com.google.android.gms.ads.AdView;

public class AdFragment extends Fragment
{
    AdView adView;
    
    @Override
    public void onPause()
    {
    	super.onPause();
        if (adView != null)
        {
            adView.pause();
        }
    };
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
        if (adView != null)
        {
            adView.destroy();
            adView = null;
        }
    };
}
