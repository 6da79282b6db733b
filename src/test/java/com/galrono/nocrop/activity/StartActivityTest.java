/*
 * Robolectric tests of StartActivity's camera button. tapCamera installs a test MediaStore
 * provider, optionally registers a camera activity for ACTION_IMAGE_CAPTURE, opens the start
 * screen and taps the button. A capture must use request code 100 with EXTRA_OUTPUT set to an
 * external-images content Uri, and must have made a file in public Pictures. An OK result must
 * open MainActivity on that file's path, even when the result arrives at a screen rebuilt from
 * saved state. A missing camera app or a cancel must start nothing, and a Pictures directory where
 * no file can be made must show the error dialog.
 */
package com.galrono.nocrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.galrono.nocrop.R;
import com.galrono.picker.activity.PickerAlbumActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** StartActivity's camera button. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Installs a camera app, opens StartActivity and taps its camera button. */
    StartActivity tapCamera(boolean cameraApp) {
        // Routes MediaStore calls to PickerAlbumActivityTest.Media. The tests take its scanned
        // field as the path of the file the button made.
        Robolectric.setupContentProvider(PickerAlbumActivityTest.Media.class, MediaStore.AUTHORITY);
        if (cameraApp) {
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "camera.app";
            camera.activityInfo.name = "camera.app.Capture";
            // Without this ResolveInfo no activity answers ACTION_IMAGE_CAPTURE, which is the
            // no-camera case.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        }
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.from_camera).performClick();
        return start;
    }

    @Test
    public void cameraResultOpensTheEditorWithTheCapturedFile() {
        StartActivity start = tapCamera(true);
        ShadowActivity.IntentForResult capture = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The same request code is used below to deliver a result straight to a rebuilt screen.
        assertEquals(100, capture.requestCode);
        // The camera is told to write into a content Uri under the external images table, not into
        // a file path.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "6"),
                capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File file = new File(PickerAlbumActivityTest.Media.scanned);
        assertTrue(file.exists());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                file.getParentFile());

        // The result carries no data, so the editor can only learn the file from what the screen
        // kept when it started the capture.
        shadowOf(start).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(file.getPath(), main.getStringExtra("PARAM_IMAGE_PATH"));
    }

    @Test
    public void cameraFileSurvivesTheAppBeingKilledDuringTheCapture() {
        StartActivity start = tapCamera(true);
        Bundle state = new Bundle();
        // Saves the state of the screen that started the capture, as the system would before
        // killing the process.
        new Instrumentation().callActivityOnSaveInstanceState(start, state);
        // the process died while the camera app was in front; the screen comes back from its state
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup(state).get();
        // Called directly because the rebuilt screen never started a capture itself; the path must
        // come from the restored Bundle.
        again.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(PickerAlbumActivityTest.Media.scanned,
                shadowOf(again).getNextStartedActivity().getStringExtra("PARAM_IMAGE_PATH"));
    }

    @Test
    public void cancelOrNoCameraAppStartsNothing() {
        // With no camera app registered, the tap starts nothing.
        StartActivity start = tapCamera(false);
        assertNull(shadowOf(start).getNextStartedActivity());

        // A second screen and provider setup, this time with a camera app.
        start = tapCamera(true);
        Intent capture = shadowOf(start).getNextStartedActivity();
        // A cancelled capture must not open the editor.
        shadowOf(start).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void fileThatCannotBeMadeShowsTheErrorDialog() throws Exception {
        // Pictures leads into /proc, where no one may create a file.
        java.nio.file.Path storage = RuntimeEnvironment.getTempDirectory().create("storage");
        // Makes Pictures a symbolic link to /proc.
        Files.createSymbolicLink(storage.resolve(Environment.DIRECTORY_PICTURES), Paths.get("/proc"));
        // Points the public storage root at the temporary directory, so Pictures resolves through
        // the link.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);

        StartActivity start = tapCamera(true);
        // No capture is started when the file cannot be made.
        assertNull(shadowOf(start).getNextStartedActivity());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(start.getString(R.string.error_title), dialog.getTitle().toString());
    }
}
