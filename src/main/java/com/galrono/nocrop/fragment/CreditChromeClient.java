/*
 * WebChromeClient for SettingsFragment's web view. It holds the fragment and passes progress
 * changes straight to the default handler.
 */
package com.galrono.nocrop.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CreditChromeClient extends WebChromeClient {
    final SettingsFragment fragment;

    protected CreditChromeClient(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
