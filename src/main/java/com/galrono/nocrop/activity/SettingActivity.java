/*
 * Shows the settings list in the content area. openCredits swaps in SettingsFragment and puts the
 * list on the back stack, so back returns to it.
 */
package com.galrono.nocrop.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galrono.nocrop.fragment.SettingsFragment;

/**
 * Hosts the settings list; the share entry opens the credits page on the back stack.
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores its fragments, so the list is added only
        // on a first start.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, SettingFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Replaces the list with the credits page; back returns to the list.
     */
    public boolean openCredits() {
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .addToBackStack(null)
                .commit();
        return true;
    }
}
