/*
 * Robolectric tests of the settings screen, opened the way a user reaches it: the start screen's
 * settings button is clicked and the intent it records is used to build SettingActivity. Each test
 * taps one preference row by key through click and then checks what the screen started or showed.
 * The checks cover a rate dialog whose positive button opens a market VIEW intent and stores
 * Long.MAX_VALUE as the next prompt time, a mail chooser with device and version text, an error
 * dialog when no activity can take the mail, the version summary, and a web view on the license
 * page.
 */
package com.galrono.nocrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.Preference;
import android.webkit.WebView;
import android.widget.ListView;

import com.galrono.nocrop.R;
import com.galrono.nocrop.config.AppLinks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Rebuilt in openSettings before every test, so no dialog or preference state carries over
     * between tests.
     */
    private SettingActivity settings;

    /** Opens settings from the start screen's settings button. */
    @Before
    public void openSettings() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.setting).performClick();
        // Reusing the recorded intent means SettingActivity gets exactly the extras the start
        // screen passes.
        Intent intent = shadowOf(start).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Runs work the setup posted to the main looper, so the preference list is filled before
        // click scans it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list item of the preference with this key. */
    private void click(String key) {
        ListView list = settings.findViewById(android.R.id.list);
        // Walks adapter positions rather than visible children. Items that are not a Preference,
        // or that have another key, are passed over.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The view argument is null and the position doubles as the row id, which is all a
                // preference list needs to dispatch the tap.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing key fails the test here instead of letting it go on with nothing tapped.
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void rateOpensMarketAndStopsPrompting() {
        click("preferenceInformationRate");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(AppLinks.marketUrl), market.getData());
        // The default of 0 is returned when the key was never written, so this also fails if
        // declining further prompts stored nothing.
        assertEquals(Long.MAX_VALUE, settings.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .getLong("next_rate_prompt_time", 0));
    }

    @Test
    public void feedbackOffersMailChooserWithVersions() {
        click("preferenceInformationHelp");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail request travels inside the chooser as its EXTRA_INTENT, not as the chooser
        // itself.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Device: ") && text.contains(Build.MODEL));
        assertTrue(text, text.contains("App version: 1.0"));
        assertTrue(text, text.contains("Android version: " + Build.VERSION.RELEASE));
    }

    @Test
    public void feedbackWithoutMailAppShowsMessage() {
        // With checkActivities on, Robolectric only starts intents that some registered activity
        // resolves. With no mail app registered, the test expects the suggest_email_error dialog
        // instead of a started activity.
        shadowOf(settings.getApplication()).checkActivities(true);
        click("preferenceInformationHelp");
        assertEquals(settings.getString(R.string.suggest_email_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void versionEntryShowsAppVersion() {
        // The settings list is the fragment hosted in the activity's content frame.
        SettingFragment list = (SettingFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("1.0", list.findPreference("preferenceInformationVersion").getSummary().toString());
    }

    @Test
    public void shareEntryOpensCreditsPage() throws Exception {
        click("preferenceInformationShare");
        WebView webView = settings.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals(settings.getString(R.string.license_url), url);
        // Strips the asset prefix and opens the file it names. An IOException fails the test if
        // the license page is not packaged.
        settings.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }
}
