/*
 * Applies a save result on the main thread. On success it stores the Uri in the activity, asks the
 * media scanner to index the file and starts the Instagram share. On failure it shows an error
 * dialog and hides the saving notice.
 */
package com.galrono.nocrop.activity;

import android.content.Intent;
import android.net.Uri;

import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.util.DialogHelper;

class SaveResultRunnable implements Runnable {
    final SaveImageTask task;
    final Uri uri;

    SaveResultRunnable(SaveImageTask task, Uri uri) {
        this.task = task;
        this.uri = uri;
    }

    public void run() {
        if (uri != null) {
            task.activity.savedUri = uri;
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            task.activity.sendBroadcast(mediaScanIntent);
            ShareActivity.shareToInstagram(task.activity, null);
        } else {
            DialogHelper.showDialog(task.activity, task.activity.getString(R.string.error_title), task.activity.getString(R.string.saving_image_error), null);
            task.activity.hideSavingInfo();
        }
        // Runs in both cases, so the buttons come back and the callback always hears the result,
        // with null after a failure.
        ShareActivity.setButtonsEnabled(task.activity, true);
        task.callback.onImageSaved(uri);
    }
}
