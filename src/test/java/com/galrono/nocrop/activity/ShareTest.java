/*
 * Robolectric tests, drawn with native graphics, of the share screen and of the path into it from
 * the editor. The main test writes a PNG, opens MainActivity on it, and feeds in a white text
 * layer as a faked result from the text screen. Next must then produce a square composition file,
 * passed on to ShareActivity as PARAM_IMAGE_PATH. Sharing must save one JPEG into public Pictures,
 * broadcast a media scan for it, and send it to ShareActivity.INSTAGRAM_PACKAGE; a second tap must
 * reuse the saved Uri through a chooser. Other tests cover a failed save, BitmapTransformation's
 * down-only scaling, and the more-app card. Glide and the save run on real threads, so waitFor
 * alternates looper time with real sleeps.
 */
package com.galrono.nocrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galrono.nocrop.R;
import com.galrono.nocrop.model.MoreAppManager;
import com.galrono.nocrop.model.TextLayerInfo;
import com.galrono.nocrop.ui.nativead.MoreAppRenderer;
import com.galrono.nocrop.ui.nativead.NativeAdViewConfig;
import com.galrono.nocrop.ui.nativead.NativeAdViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /** Runs the main looper until done says so (Glide and SaveImageTask work on real threads). */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each 100 ms of looper time plus 20 ms of real sleep. That is about 6
        // s of wall time and 30 s of looper time before giving up.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // idleFor moves the paused main looper's clock forward and runs what is due,
            // delivering results that worker threads posted back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Background threads need real time, which the looper clock does not provide.
            Thread.sleep(20);
        }
        // Checking once more after the loop makes a timeout fail here, instead of later on a null
        // drawable or missing intent.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only the image path is passed; tests that care nothing for the picture give a path that does
     * not exist.
     */
    private static ShareActivity startShare(String path) {
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("PARAM_IMAGE_PATH", path)).setup().get();
    }

    @Test
    public void nextOpensShareWhichSavesIntoPicturesOnceAndSendsToInstagram() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // A new ARGB_8888 bitmap is all transparent pixels, so any bright pixel found later must
        // come from the text layer.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("PARAM_IMAGE_PATH", photo.getPath())).setup().get();
        // a white text layer, as TextInputActivity hands it back
        main.findViewById(R.id.add_text).performClick();
        TextLayerInfo info = new TextLayerInfo();
        info.setText("WWW");
        info.setTextColor(Color.WHITE);
        info.setBackgroundColor(Color.WHITE);
        // Pairs the result with the intent add_text started, as if the text screen had confirmed
        // this info with RESULT_OK.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("text_info", info));
        // Lets the editor apply the result and add the layer before Next is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        main.findViewById(R.id.next).performClick();
        // The layer area's width becomes the expected side of the square composition and of the
        // saved JPEG.
        int size = main.layerArea.getWidth();
        EditorTest.drawFrame(main.renderer, size);
        // Runs what the frame drawing posted, so the start of ShareActivity is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // the composition: the (black) frame with the text layer drawn over it
        Intent toShare = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        Bitmap composition = BitmapFactory.decodeFile(toShare.getStringExtra("PARAM_IMAGE_PATH"));
        assertEquals(size, composition.getWidth());
        int[] pixels = new int[size * size];
        composition.getPixels(pixels, 0, size, 0, 0, size, size);
        // Tracks the highest red channel. On the black frame only the white layer can lift it
        // above 200; pure white scores 255.
        int brightest = 0;
        for (int p : pixels) {
            brightest = Math.max(brightest, Color.red(p));
        }
        assertTrue(brightest > 200);

        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        final ImageView preview = share.findViewById(R.id.share_preview);
        // The preview is loaded by Glide off the main thread, so the test waits for the drawable
        // to arrive.
        waitFor(() -> preview.getDrawable() != null);

        share.findViewById(R.id.share_button).performClick();
        // Checked straight after the click, before waitFor lets the save finish: while saving, the
        // info shows and the button is off.
        assertEquals(View.VISIBLE, share.findViewById(R.id.saving_info).getVisibility());
        assertFalse(share.findViewById(R.id.share_button).isEnabled());
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(ShareActivity.INSTAGRAM_PACKAGE, sent.getPackage());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        File saved = new File(uri.getPath());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file must sit directly in the public Pictures directory, not in a subfolder.
        assertEquals(pictures, saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        assertNotNull(BitmapFactory.decodeFile(saved.getPath(), options));
        // outMimeType comes from the decoded bytes, so the saved file must really be JPEG even
        // though the composition was read from a PNG.
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(size, options.outWidth);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be a media scan for the same Uri that was sent.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(uri, broadcasts.get(broadcasts.size() - 1).getData());
        // Once the send is started the button is usable again, which the second tap below relies
        // on.
        assertTrue(share.findViewById(R.id.share_button).isEnabled());

        // a second tap writes nothing and sends the same Uri, through the chooser without Instagram
        assertTrue(saved.delete());
        int left = pictures.list().length;
        // With checkActivities on, the send to the fixed package no longer resolves. Registering a
        // chooser under the android package lets the fallback chooser start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo system = new ResolveInfo();
        system.activityInfo = new ActivityInfo();
        system.activityInfo.packageName = "android";
        system.activityInfo.name = "ChooserActivity";
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), system);
        share.findViewById(R.id.share_button).performClick();
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent resent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, resent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(left, pictures.list().length);
    }

    @Test
    public void failedSaveShowsErrorAndReenablesButtons() throws Exception {
        // The path names no file, so the save fails.
        final ShareActivity share = startShare("/no/such/composition.jpg");
        share.findViewById(R.id.share_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(share.getString(R.string.saving_image_error), shadowOf(dialog).getMessage().toString());
        assertTrue(share.findViewById(R.id.share_button).isEnabled());
        assertTrue(share.findViewById(R.id.share_back).isEnabled());
        assertEquals(View.GONE, share.findViewById(R.id.saving_info).getVisibility());
        // A failed save starts no activity at all.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void bitmapTransformationOnlyScalesDown() {
        // The first constructor argument is null; the test only calls transform, using Glide's
        // bitmap pool.
        BitmapTransformation transformation =
                new BitmapTransformation(null, RuntimeEnvironment.getApplication());
        Bitmap small = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // A 100x50 bitmap already fits 200x200, so the same instance comes back, not a copy.
        assertSame(small, transformation.transform(
                Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool(), small, 200, 200));
        Bitmap large = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // For 400x200 into 200x200 the factor is min(200/400, 200/200) = 0.5, which gives 200x100
        // and keeps the 2:1 aspect ratio.
        Bitmap fitted = transformation.transform(
                Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool(), large, 200, 200);
        assertEquals(200, fitted.getWidth());
        assertEquals(100, fitted.getHeight());
    }

    @Test
    @Config(qualifiers = "de")
    public void moreAppCardShowsLocalizedNameAndOpensMarket() {
        // The de qualifier loads German resources, so the card title must be the localized app
        // name.
        ShareActivity share = startShare("/no/such/composition.jpg");
        ViewGroup container = share.findViewById(R.id.more_app_container);
        // Exactly one card is inflated into the container.
        assertEquals(1, container.getChildCount());
        TextView title = container.findViewById(R.id.nativeAdTitle);
        assertEquals("Quadrat-Collage", title.getText().toString());
        title.performClick();
        assertEquals(Uri.parse("market://details?id=com.example.squarecollage"),
                shadowOf(share).getNextStartedActivity().getData());
    }

    @Test
    public void moreAppCardDropsTheMediaViewOfAnAdShownBefore() {
        ShareActivity share = startShare("/no/such/composition.jpg");
        NativeAdViewConfig config = ShareActivity.moreAppViewConfig();
        // the card's sub-info group stands in for an ad's media container
        config.mediaContainerId = R.id.nativeAdSubInfoGroup;
        MoreAppRenderer renderer = new MoreAppRenderer(config);
        NativeAdViewHolder holder = renderer.createViewHolder(share);
        ViewGroup media = holder.itemView.findViewById(R.id.nativeAdSubInfoGroup);
        View adMedia = new View(share);
        // A plain view given the media-view id, as a media view left behind by an ad bound earlier
        // would carry.
        adMedia.setId(R.id.ID_FB_MEDIA_VIEW);
        media.addView(adMedia);
        // Binding the first more-app entry must remove that view from the media container.
        renderer.bindView(share, holder, MoreAppManager.getInstance().getApps().get(0));
        assertNull(media.findViewById(R.id.ID_FB_MEDIA_VIEW));
    }
}
