/*
 * Static helpers with no state beyond one tolerance constant. They read an asset as text, decode
 * an image file at a reduced power-of-two sample size, compare floats within a tolerance, convert
 * dp to pixels and read the package's version name. Asset text, dp conversion and the version name
 * need a Context; the bitmap decoder works from a plain file path.
 */
package com.galrono.sunflower;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Tolerance for floatEquals: 0.50005 and 0.5 count as equal, but 0.5002 and 0.5 do not, since
     * their difference of 0.0002 is above 0.0001.
     */
    private static final float EPSILON = 0.0001f;

    /**
     * Reads a whole asset as UTF-8 text.
     */
    public static String readAssetText(Context context, String path) throws IOException {
        InputStream is = context.getAssets().open(path);
        // The finally block closes the asset stream even when a read or the decoding throws.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only once, at the end, so a multi-byte UTF-8 character split
            // across two 8192-byte reads still comes out whole.
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    /**
     * Decodes the file at path, subsampled by the smallest power of two that brings it within
     * maxWidth x maxHeight. Returns null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        // Doubles until both divided sides fit. For example, 5000x3000 within 2048x2048 tries 1
        // (5000 wide), then 2 (2500), then 4 (1250x750), which fits, so 4 is used.
        while (options.outWidth / inSampleSize > maxWidth
                || options.outHeight / inSampleSize > maxHeight) {
            inSampleSize *= 2;
        }

        // The second pass decodes the real pixels with the same options, now carrying the chosen
        // sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean floatEquals(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The versionName of this app's package, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
