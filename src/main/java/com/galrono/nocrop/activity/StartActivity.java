/*
 * Shows the start screen and gets a photo to edit, either from the camera or from the album
 * picker. Both paths end by starting MainActivity with the image's file path under
 * "PARAM_IMAGE_PATH". For the camera, createImageFile makes an empty file in the public Pictures
 * directory and stores its path in imagePath. The capture intent writes into that file, and
 * request 100 then hands the stored path on. The path survives process death through the saved
 * instance state. The cover image is decoded in onStart and cleared in onStop.
 */
package com.galrono.nocrop.activity;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galrono.nocrop.R;
import com.galrono.nocrop.analytics.FlurryLogger;
import com.galrono.nocrop.ui.util.DialogHelper;
import com.galrono.picker.activity.PickerAlbumActivity;
import com.galrono.picker.model.Photo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StartActivity extends BaseActivity {

    ImageView coverImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The path is restored here so a camera result that arrives after the process was
        // recreated can still be passed on in onActivityResult.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }

        findViewById(R.id.from_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePicture();
                FlurryLogger.logEvent("Camera_Button_Clicked", false);
            }
        });
        findViewById(R.id.from_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGalleryPicker();
                FlurryLogger.logEvent("Image_Picker_Button_Clicked", false);
            }
        });
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, SettingActivity.class));
            }
        });

    }

    @Override
    protected void onStart() {
        // The view lookup is cached, but the cover is loaded again on every start because onStop
        // clears it.
        if (coverImage == null) {
            coverImage = (ImageView) findViewById(R.id.imageview_cover);
        }
        final View view = findViewById(R.id.root);
        // The root stays invisible until the cover has been decoded. The ready callback then shows
        // it with a fade-in, so the screen never appears without its cover.
        view.setVisibility(View.INVISIBLE);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The target is sized to the display, so the drawable is decoded at screen size.
        // DiskCacheStrategy.NONE keeps Glide from writing this resource to its disk cache.
        Glide.with(this).load(R.drawable.cover02).diskCacheStrategy(DiskCacheStrategy.NONE).into(
                new SimpleTarget<GlideDrawable>(width, height) {

                    @Override
                    public void onResourceReady(GlideDrawable drawable,
                                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                        coverImage.setImageDrawable(drawable);
                        Animation animation = AnimationUtils.loadAnimation(StartActivity.this, R.anim.fade_in);
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(animation);
                    }
                });
        super.onStart();
    }

    @Override
    protected void onStop() {
        // This drops the cover drawable while the screen is not visible. onStart loads it again.
        coverImage.setImageDrawable(null);
        super.onStop();
    }

    /**
     * Path of the file the camera writes into. createImageFile sets it before the capture starts,
     * and it is cleared once result 100 arrives. Saved with the instance state, since the process
     * may be killed while the camera app is in front.
     */
    private String imagePath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null path is stored as-is when no capture is pending.
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 100 is the camera capture. The pending path is cleared on success and on
            // failure alike, so a later result never reuses an old file.
            case 100:
                if (resultCode == RESULT_OK) {

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("PARAM_IMAGE_PATH", imagePath);
                    startActivity(intent);
                    FlurryLogger.logEvent("Image_Captured_Successfully", false);
                    imagePath = null;
                } else {
                    imagePath = null;
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    // Request 101 is the album picker. The chosen Photo arrives as a parcelable
                    // extra, and only its path goes on to the editor.
                    Photo photo = data.getParcelableExtra(PickerAlbumActivity.EXTRA_SELECTED_PHOTO);
                    Intent editIntent = new Intent(this, MainActivity.class);
                    editIntent.putExtra("PARAM_IMAGE_PATH", photo.getPath());
                    startActivity(editIntent);
                }
                break;
            default:
                break;
        }

    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "squarely" + timeStamp
                + "_tmp";
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // createTempFile inserts generated characters between prefix and suffix, so two captures
        // in the same second still get different names. The file is created empty and the camera
        // app fills it.
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );

        // Get the path of saved image
        imagePath = image.getAbsolutePath();
        return image;
    }

    final void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app resolves the intent, the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Here photoFile stays null, so no capture starts and imagePath is left unchanged.
                DialogHelper.showErrorDialog(StartActivity.this, getString(R.string.error_title), ex.getMessage(),
                        null);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // With EXTRA_OUTPUT the camera writes the full image to the given file instead of
                // returning it in the result, so the result handler relies on imagePath.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, 100);
            }
        }
    }

    final void openGalleryPicker() {
        Intent intent = new Intent(StartActivity.this, PickerAlbumActivity.class);
        startActivityForResult(intent, 101);
        // This replaces the default window animation for the picker's entry.
        overridePendingTransition(R.anim.pop_in, R.anim.quick_fade_out);
    }

}
