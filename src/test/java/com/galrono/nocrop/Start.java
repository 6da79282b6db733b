/*
 * Takes the first activity the package manager resolves for a launcher intent limited to this
 * package, and starts it with that intent. It waits for the root view to become visible and lets
 * two more seconds of main-looper time pass. It then draws the decor view into a bitmap, writes it
 * as a PNG and prints the file's path.
 */
package com.galrono.nocrop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app as Android's launcher does (the manifest's LAUNCHER activity under
 * MainApp) and saves a picture of its screen to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Limiting the query to this package keeps other apps' launcher activities out; the first
        // match is taken.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is loaded by name, so the launcher activity does not have to be known when
        // this is compiled.
        Class<? extends android.app.Activity> activityClass =
                Class.forName(info.activityInfo.name).asSubclass(android.app.Activity.class);
        android.app.Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();

        // The decor view is drawn rather than the content view, so the whole window's tree goes
        // into the picture.
        View root = activity.getWindow().getDecorView();
        // The cover is decoded by Glide off the main thread; the screen fades in once it is set.
        for (int i = 0; i < 100 && activity.findViewById(R.id.root).getVisibility() != View.VISIBLE; i++) {
            // Up to 100 polls 50 ms apart, about 5 seconds, each running whatever the main looper
            // has queued.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Runs delayed main-looper work, such as the fade, to completion before the picture is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        // The bitmap uses the decor view's laid-out size, and drawing happens on this thread
        // straight into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/start.png").getAbsoluteFile();
        // Creates target/screens when missing, under the working directory.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 has no effect on PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println(file.getPath());
    }
}
