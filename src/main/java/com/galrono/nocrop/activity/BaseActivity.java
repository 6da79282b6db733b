package com.galrono.nocrop.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities: the support FragmentActivity, for getSupportFragmentManager.
 */
public class BaseActivity extends FragmentActivity {
}
