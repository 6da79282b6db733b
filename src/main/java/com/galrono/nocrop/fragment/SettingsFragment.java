/*
 * Loads the page named by the license_url string into a web view once the activity exists, and
 * sets the activity title. The home button is routed to the activity's back handling. The web view
 * starts at the smallest scale, with overview mode and a wide viewport, so the page opens zoomed
 * out to the screen width; pinch zoom works without on-screen buttons.
 */
package com.galrono.nocrop.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrono.nocrop.R;

public class SettingsFragment extends Fragment {
    private static final String TAG = SettingsFragment.class.getSimpleName();
    WebView webView;
    private WebViewClient webViewClient = new CreditWebViewClient(this);
    private WebChromeClient chromeClient = new CreditChromeClient(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_credit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView = (WebView) getView().findViewById(R.id.webView);
        configureWebView(webView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Fixing text zoom at 100 percent keeps the system font size from rescaling the page text.
        webView.getSettings().setTextZoom(100);
        webView.clearHistory();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(getString(R.string.license_url));

        getActivity().setTitle(R.string.license_credit);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
        }
        // After going back for home, the item still falls through to the default handling and its
        // return value.
        return super.onOptionsItemSelected(item);
    }


    private void configureWebView(WebView webView) {
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }
}
