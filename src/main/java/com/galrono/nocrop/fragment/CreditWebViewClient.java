/*
 * Loads every link in the same WebView and returns true, so no other app takes the navigation.
 */
package com.galrono.nocrop.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the credits page inside the fragment's WebView.
 */
public class CreditWebViewClient extends WebViewClient {
    final SettingsFragment fragment;

    protected CreditWebViewClient(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
