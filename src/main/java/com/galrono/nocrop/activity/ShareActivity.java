/*
 * Previews the composition file with Glide, with disk caching off and the image passed through
 * BitmapTransformation with this activity as its OnImageReadyListener. Each press of share hands
 * this activity to a new SaveImageTask. saveFilteredImage, onImageSaved and the two static helpers
 * are the calls that task and other callers use. A card for the first app from MoreAppManager is
 * added when that manager has any.
 */
package com.galrono.nocrop.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrono.nocrop.R;
import com.galrono.nocrop.model.MoreAppInfo;
import com.galrono.nocrop.model.MoreAppManager;
import com.galrono.nocrop.ui.nativead.MoreAppRenderer;
import com.galrono.nocrop.ui.nativead.NativeAdViewConfig;
import com.galrono.nocrop.ui.nativead.NativeAdViewHolder;
import com.galrono.sunflower.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Shows the composition the editor made; the share button saves it into Pictures once and sends
 * it to Instagram.
 */
public class ShareActivity extends Activity implements OnImageReadyListener {
    public static final String TAG = ShareActivity.class.getSimpleName();
    /**
     * The share intent targets this package first.
     */
    static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    /**
     * Longest side of the saved image, in pixels.
     */
    static final int OUTPUT_SIZE = 1080;

    /**
     * Set once a save succeeds; later shares reuse it instead of saving again.
     */
    Uri savedUri;
    /**
     * The composition file passed in by the editor under PARAM_IMAGE_PATH.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        imagePath = getIntent().getStringExtra("PARAM_IMAGE_PATH");

        // Disk caching is off, so each open decodes the file as it is now, even though the editor
        // reuses a single file name.
        Glide.with(this).load(new File(imagePath)).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation(this, this))
                .into((ImageView) findViewById(R.id.share_preview));

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new task.
                new SaveImageTask(ShareActivity.this, ShareActivity.this).execute();
            }
        });
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showMoreApp();
    }

    private void showMoreApp() {
        MoreAppManager manager = MoreAppManager.getInstance();
        // No card is shown when there is no manager or it lists no apps. Only the first app is
        // used.
        List<MoreAppInfo> apps = manager == null ? null : manager.getApps();
        if (apps == null || apps.isEmpty()) {
            return;
        }
        MoreAppRenderer renderer = new MoreAppRenderer(moreAppViewConfig());
        NativeAdViewHolder holder = renderer.createViewHolder(this);
        renderer.bindView(this, holder, apps.get(0));
        ((ViewGroup) findViewById(R.id.more_app_container)).addView(holder.itemView);
    }

    /** The more-app card's layout and the ids of its views. */
    static NativeAdViewConfig moreAppViewConfig() {
        NativeAdViewConfig config = new NativeAdViewConfig();
        config.layoutId = R.layout.more_app_card;
        config.titleId = R.id.nativeAdTitle;
        config.sponsoredId = R.id.nativeAdSponsored;
        config.bodyId = R.id.nativeAdBody;
        config.iconId = R.id.nativeAdIcon;
        config.contentId = R.id.nativeAdSubInfoGroup;
        config.mediaPreviewId = R.id.nativeAdImage;
        config.callToActionId = R.id.nativeAdCallToAction;
        return config;
    }

    /**
     * Runs on SaveImageTask's worker thread: loads the composition at most OUTPUT_SIZE wide and
     * writes it as a JPEG into the public Pictures folder.
     */
    Uri saveFilteredImage() throws ExecutionException, InterruptedException, IOException {
        // get() blocks until the load finishes and throws ExecutionException if it fails.
        // into(OUTPUT_SIZE, OUTPUT_SIZE) bounds the decoded size.
        Bitmap bitmap = Glide.with(this).load(new File(imagePath)).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation(this, this))
                .into(OUTPUT_SIZE, OUTPUT_SIZE).get();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder is created only when missing. If it can't be created, an IOException ends the
        // save.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The stamp has one-second resolution, so two saves in the same second share a name and
        // the second overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(dir, "squarely" + timeStamp + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            // Written at JPEG quality 95. The stream is closed even when compress fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    void showSavingInfo() {
        findViewById(R.id.saving_info).setVisibility(View.VISIBLE);
    }

    void hideSavingInfo() {
        findViewById(R.id.saving_info).setVisibility(View.GONE);
    }

    @Override
    public void onImageSaved(Uri uri) {
        hideSavingInfo();
        Logger.debug(TAG, "saved image: " + uri);
    }

    static void setButtonsEnabled(ShareActivity activity, boolean enabled) {
        activity.findViewById(R.id.share_button).setEnabled(enabled);
        activity.findViewById(R.id.share_back).setEnabled(enabled);
    }

    /**
     * Sends savedUri to Instagram, or through the chooser when Instagram is not installed. A
     * caption, when given, goes with it as text.
     */
    static void shareToInstagram(ShareActivity activity, String caption) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // savedUri must be set before this call, because it is the attached stream.
        intent.putExtra(Intent.EXTRA_STREAM, activity.savedUri);
        if (caption != null) {
            intent.putExtra(Intent.EXTRA_TEXT, caption);
        }
        // The Instagram app is tried first. If it is not installed, ActivityNotFoundException
        // leads to the same intent, without a package, through the chooser.
        intent.setPackage(INSTAGRAM_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
        }
    }
}
