/*
 * Builds the settings screen from the preference XML and attaches click handlers to its
 * information entries. Sharing asks the host activity to open the credits page. Rating shows a
 * confirmation dialog and then opens the store link. Help starts an email chooser filled with
 * device details, and the version entry shows the installed version name. Listeners are bound in
 * onCreate right after inflation, because findPreference only finds entries once the XML is
 * loaded. Each key lookup is null-checked, so an entry missing from the XML is skipped.
 */
package com.galrono.nocrop.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.galrono.nocrop.R;
import com.galrono.nocrop.analytics.FlurryLogger;
import com.galrono.nocrop.config.AppLinks;
import com.galrono.nocrop.ui.util.AppPrefs;
import com.galrono.nocrop.ui.util.DialogHelper;
import com.galrono.nocrop.ui.util.FeedbackInfo;
import com.galrono.sunflower.ImageUtils;

public class SettingFragment extends PreferenceFragment {

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindPreferenceListeners, since every findPreference call there looks up
        // entries that this inflation creates.
        addPreferencesFromResource(R.xml.preference);
        bindPreferenceListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here because the host activity is attached and created by this point.
        getActivity().setTitle(R.string.preferences_title);
    }

    /**
     * Returning true from a click listener marks the click as handled. Returning false lets the
     * preference fall back to its default action.
     */
    void bindPreferenceListeners() {
        Preference sharePreference = findPreference("preferenceInformationShare");
        if (sharePreference != null) {
            sharePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (getActivity() instanceof SettingActivity) {
                        // Only SettingActivity can open the credits page; under any other host the
                        // click is reported as not handled.
                        return ((SettingActivity) getActivity()).openCredits();
                    }
                    return false;
                }
            });
        }
        Preference ratePreference = findPreference("preferenceInformationRate");
        if (ratePreference != null) {
            ratePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Choosing the negative button or dismissing the dialog does nothing further.
                    // Only the positive button logs the event and opens the store link.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                            getActivity()).setMessage(R.string.preferences_information_rate_promp_desc).setPositiveButton(
                            R.string.preferences_confirm_rate,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FlurryLogger.logEvent("Config_Button_Rate_Clicked", false);
                                    openRateLink();
                                }
                            }).setNegativeButton(R.string.preferences_confirm_rate_no, null);
                    // The styling is applied to the dialog that show() returns, after it is
                    // already on screen.
                    DialogHelper.applyDialogStyle(getActivity(), alertBuilder.show());
                    return true;
                }
            });
        }
        Preference feedbackPreference = findPreference("preferenceInformationHelp");
        if (feedbackPreference != null) {
            feedbackPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    FlurryLogger.logEvent("Config_Button_Feedback_Clicked", false);
                    return sendFeedbackEmail();
                }
            });
        }
        Preference versionPreference = findPreference("preferenceInformationVersion");
        if (versionPreference != null) {
            versionPreference.setSummary(ImageUtils.getVersionName(getActivity()));
        }
    }

    boolean openRateLink() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.marketUrl)));
        } catch (ActivityNotFoundException e) {
        }
        // This runs whether or not an app could open the link. After the user confirms once, the
        // next rate prompt time is stored as Long.MAX_VALUE, the largest time a long can hold.
        AppPrefs.setNextRatePromptTime(getActivity(), Long.MAX_VALUE);
        return true;
    }

    boolean sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                getString(R.string.feedback_addr)
        });
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));

        String messageFormat = getString(R.string.feedback_content);
        // The format string is filled in order with device name, app version and Android version,
        // so its placeholders must match that order.
        intent.putExtra(Intent.EXTRA_TEXT, String.format(messageFormat, FeedbackInfo.getDeviceName(),
                FeedbackInfo.getAppVersion(getActivity()), FeedbackInfo.getAndroidVersion()));

        try {
            // The chooser lets the user pick a mail app. If no app can take the intent, a message
            // dialog appears instead. Either way the click counts as handled.
            startActivity(Intent.createChooser(intent,
                    getString(R.string.feedback_menu_title)));
        } catch (ActivityNotFoundException e) {
            DialogHelper.showMessage(getActivity(), R.string.suggest_email_error);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

}
