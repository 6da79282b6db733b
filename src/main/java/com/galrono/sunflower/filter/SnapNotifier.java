/*
 * Reports snap-guide changes to a listener on the main thread, converting output coordinates to
 * pixels. It remembers the last reported target for each axis, so repeated calls with the same
 * state post nothing; reset clears that memory.
 */
package com.galrono.sunflower.filter;

import android.os.Handler;
import android.os.Looper;

import com.galrono.sunflower.ImageUtils;

class SnapNotifier 
{
  final CropTransform transform;
  FilterValueListener callback;

  private Float lastX, lastY;
  private Handler handler;

  public SnapNotifier(CropTransform transform, FilterValueListener callback) {
    this.transform = transform;
    this.lastX = null;
    this.lastY = null;
    this.handler = new Handler(Looper.getMainLooper());
    this.callback = callback;
  }

  public void reset() {
    lastX = null;
    lastY = null;
  }

  public void setSnapX(boolean exist, float value) {
    // Posts when a snap appears, disappears, or moves to a different target.
    if(!exist && lastX != null || exist && lastX == null || (lastX != null && !ImageUtils.floatEquals(lastX, value))) 
    {
      lastX = exist ? value : null;
      if(callback != null) {
        // Runs on the main looper; e.g. value 0 on a 1000 px wide image gives 500 px, and for Y a
        // value of 1 gives 0, the top.
        handler.post(new Runnable() {
          @Override
          public void run() {
            // map from [-1, 1] to pixels
            callback.onSnapXChanged(exist, transform.imageWidth * (value + 1) / (1 - (-1)));
          }
        });
      }
    }
  }

  public void setSnapY(boolean exist, float value) {
    if(!exist && lastY != null || exist && lastY == null || (lastY != null && !ImageUtils.floatEquals(lastY, value))) 
    {
      lastY = exist ? value : null;
      if(callback != null) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            // map from [-1, 1] to pixels, y axis flipped
            callback.onSnapYChanged(exist, transform.imageHeight * (1 - value) / (1 - (-1)));
          }
        });
      }
    }
  }
}
