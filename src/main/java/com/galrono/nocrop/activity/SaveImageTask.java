/*
 * Saves the image off the main thread. onPreExecute shows the saving notice and disables the
 * activity's buttons. doInBackground reuses the activity's savedUri or calls saveFilteredImage.
 * onPostExecute then schedules a SaveResultRunnable two seconds later, which stores the Uri,
 * re-enables the buttons and tells the callback.
 */
package com.galrono.nocrop.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.galrono.nocrop.analytics.FlurryLogger;
import com.galrono.sunflower.Logger;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

class SaveImageTask extends AsyncTask<Object, Object, Uri> {
    final ShareActivity activity;
    OnImageReadyListener callback;

    public SaveImageTask(ShareActivity activity, OnImageReadyListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        activity.showSavingInfo();
        ShareActivity.setButtonsEnabled(activity, false);
    }

    @Override
    protected Uri doInBackground(Object... params) {
        // Stays null when saving throws, and SaveResultRunnable treats null as failure and shows
        // an error dialog.
        Uri uri = null;
        // A Uri from an earlier save is reused, so sharing again does not write the image a second
        // time.
        if (activity.savedUri != null) {
            uri = activity.savedUri;
        } else {
            try {
                uri = activity.saveFilteredImage();
            } catch (ExecutionException e) {
                e.printStackTrace();
                Logger.error(ShareActivity.TAG, "failed to save image", e);
                FlurryLogger.logError("error_failed_to_save_image", "failed to save image:" + e.getMessage(), e);
                Crashlytics.getInstance().core.logException(e);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.error(ShareActivity.TAG, "failed to save image", e);
                FlurryLogger.logError("error_failed_to_save_image", "failed to save image:" + e.getMessage(), e);
                Crashlytics.getInstance().core.logException(e);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error(ShareActivity.TAG, "failed to save image", e);
                FlurryLogger.logError("error_failed_to_save_image", "failed to save image:" + e.getMessage(), e);
                Crashlytics.getInstance().core.logException(e);
            }
        }
        return uri;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        deliverResult(uri);
    }

    protected void deliverResult(Uri uri) {
        // A Handler made here binds to the current thread's looper, and onPostExecute runs on the
        // main thread, so the runnable does too. The buttons stay disabled for the extra 2000 ms
        // until it runs.
        Handler handler = new Handler();
        handler.postDelayed(new SaveResultRunnable(this, uri), 2000L);
    }
}
