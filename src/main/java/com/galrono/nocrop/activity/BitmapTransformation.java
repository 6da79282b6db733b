package com.galrono.nocrop.activity;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

class BitmapTransformation extends FitCenter {

    final ShareActivity activity;

    public BitmapTransformation(ShareActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public String getId() {
        // Fixed value returned by getId(); every instance reports the same string.
        return "FitCenterOrLess.com.galrono.nocrop";
    }

    // Only scales down: bitmaps that already fit are returned unchanged
    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int maxSide = Math.max(toTransform.getWidth(), toTransform.getHeight());
        // Only the longer side is compared, and only with outWidth. For example, 1000x600 with
        // outWidth 1080 is returned as is.
        if (maxSide > outWidth) {
            return super.transform(pool, toTransform, outWidth, outHeight);
        } else {
            return toTransform;
        }
    }
}
