/*
 * Turns the stored rotation, scale and translation into a transformed copy of a vertex buffer,
 * optionally snapping them first. Setters only record raw values; transform snaps rotation to a
 * quarter turn, maps the buffer with that rotation and the raw translation, and lets
 * snapTranslation shift the translation so the quad's centre or a border meets the untransformed
 * quad. commit copies the applied values back into the raw ones. setImageSize must run before
 * transform, because the aspect ratio and snap threshold come from it.
 */
package com.galrono.sunflower.filter;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.galrono.nocrop.MainApp;
import com.galrono.nocrop.config.AppLinks;
import com.galrono.sunflower.ImageUtils;
import com.galrono.sunflower.Logger;
import com.galrono.sunflower.filter.quad.Quad;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CropTransform 
{
  private static final String TAG = CropTransform.class.getSimpleName();

  /**
   * Compared in degrees against the gap between the rotation and each quarter-turn angle.
   */
  private static final float snapTolerance = AppLinks.ROTATION_SNAP_TOLERANCE;
  /**
   * Static, so every instance shares it and the last setImageSize call sets it; measured in output
   * units, where the image width spans 2.
   */
  private static float snapThreshold = 0.0f;
  private float rotation = 0f, scale = 1f, translateX = 0f, translateY = 0f;
  /**
   * Values used by the last transform call, possibly snapped; transform never writes the raw
   * fields, only commit does.
   */
  private float appliedRotation = rotation, appliedScale = scale, appliedTranslateX = translateX, appliedTranslateY = translateY;
  private boolean snapEnabled = false;
  private SnapNotifier notifier = null;

  /**
   * Package-visible so SnapNotifier can convert output coordinates to pixels.
   */
  float imageWidth = 0;
  float imageHeight = 0;

  public CropTransform() {
  }

  public void setImageSize(int width, int height) {
    this.imageWidth = width;
    this.imageHeight = height;

    // Converts a dp distance into output units across a width of 2: if dpToPx gave 20 px on a 1000
    // px wide image, the threshold is 2 × 20 / 1000 = 0.04.
    snapThreshold = 2f * ImageUtils.dpToPx(MainApp.getContext(), AppLinks.SNAP_DISTANCE_DP) / width;
  }

  public void setSnapCallback(FilterValueListener listener) {
    notifier = new SnapNotifier(this, listener);
  }

  public void reset() {
  }

  /**
   * Makes the snapped result the new starting point for later setters; clearing the notifier makes
   * the next snap state be reported even if it is unchanged.
   */
  public void commit() {
    rotation = appliedRotation;
    scale = appliedScale;
    translateX = appliedTranslateX;
    translateY = appliedTranslateY;
    if(notifier != null) {
      notifier.reset();
    }
  }

  public void setSnapEnabled(boolean enabled) { this.snapEnabled = enabled; }

  public void setRotation(float rotation) {
    // The result lies in [0, 360) for inputs from -360 upward, e.g. -30 gives 330 and 400 gives
    // 40.
    this.rotation = (rotation + 360f) % 360f;
  }
  public float getAppliedRotation() {
    return appliedRotation;
  }
  public void setScale(float scale) {
    // Clamps to [0.5, 2.5], e.g. 3 becomes 2.5.
    this.scale = Math.max(Math.min(scale, 2.5f), 0.5f);
  }
  public float getAppliedScale() {
    return appliedScale;
  }
  public void setTranslateX(float translateX) {this.translateX = translateX;}
  public void setTranslateY(float translateY) {this.translateY = translateY;}

  public float getAppliedTranslateX() {return appliedTranslateX;}
  public float getAppliedTranslateY() {return appliedTranslateY;}


  private float snapRotation(float rotation) {
    List<SnapCandidate> candidates = Arrays.asList(
      new SnapCandidate("rotate 0", rotation, 0, snapTolerance),
      new SnapCandidate("rotate 90", rotation, 90, snapTolerance),
      new SnapCandidate("rotate 180", rotation, 180, snapTolerance),
      new SnapCandidate("rotate 270", rotation, 270, snapTolerance),
      new SnapCandidate("rotate 360", rotation, 360, snapTolerance)
    );

    // All candidates share priority 100, so the stable sort keeps list order and the first angle
    // within tolerance wins; e.g. 358 with a tolerance of 5 picks 360 and returns 358 + 2 = 360,
    // not 0.
    SnapCandidate snapped = SnapCandidate.pickBest(candidates);
    if(snapped != null && snapped.isWithinTolerance()) {
      return rotation + snapped.getDelta();
    }
    else {
      return rotation;
    }
  }

  // scale is passed through unchanged
  private float keepScale(float scale) {
    return scale;
  }

  /**
   * Measures the quad after rotation, scale and the unsnapped translation. X and Y are snapped
   * independently. The centre has priority 0, so it beats a border when both are in range. Every
   * call reports the snap state to the notifier, when one is set.
   */
  private PointF snapTranslation(FloatBuffer buffer, float rotation) {
    // The untransformed quad, whose centre and borders are the snap targets.
    FloatBuffer originalQuad = FilterUtils.createQuadVertexBuffer();
    Quad originalQuadShape = new Quad(originalQuad, 0f);

    Quad quadShape = new Quad(buffer, rotation);

    List<SnapCandidate> candidateX = new ArrayList<SnapCandidate>(Arrays.asList(
      new SnapCandidate("x axis", quadShape.getCenterX(), originalQuadShape.getCenterX(), snapThreshold, 0)
    ));
    
    List<SnapCandidate> candidateY = new ArrayList<SnapCandidate>(Arrays.asList(
      new SnapCandidate("y axis", quadShape.getCenterY(), originalQuadShape.getCenterY(), snapThreshold, 0)
    ));

    // Border candidates are added only at multiples of 90 degrees, where the quad's minimum and
    // maximum coordinates lie on its edges.
    if(quadShape.isAxisAligned()) {
      candidateX.addAll(Arrays.asList(
        new SnapCandidate("L border", quadShape.getMinX(), originalQuadShape.getMinX(), snapThreshold, 1),
        new SnapCandidate("R border", quadShape.getMaxX(), originalQuadShape.getMaxX(), snapThreshold, 2)
      ));

      candidateY.addAll(Arrays.asList(
        new SnapCandidate("B border", quadShape.getMinY(), originalQuadShape.getMinY(), snapThreshold, 1),
        new SnapCandidate("T border", quadShape.getMaxY(), originalQuadShape.getMaxY(), snapThreshold, 2)
      ));
    }

    float snappedTranslateX = 0, snappedTranslateY = 0;

    SnapCandidate snapCandidateX = SnapCandidate.pickBest(candidateX);
    if(snapCandidateX != null) {
      Logger.debug(TAG, "snapX:" + snapCandidateX.getDelta());
      // X needs no conversion because applyMatrix applies the aspect ratio only to y.
      snappedTranslateX = translateX + snapCandidateX.getDelta();
      if(notifier != null) notifier.setSnapX(true, snapCandidateX.getTarget());
    }
    else {
      Logger.debug(TAG, "snapX: NO");
      snappedTranslateX = translateX;
      if(notifier != null) notifier.setSnapX(false, 0);
    }

    SnapCandidate snapCandidateY = SnapCandidate.pickBest(candidateY);
    if(snapCandidateY != null) {
      Logger.debug(TAG, "snapY:" + snapCandidateY.getDelta());
      // The delta is in output space, where applyMatrix divides translateY by the ratio.
      snappedTranslateY = translateY + snapCandidateY.getDelta() * imageHeight / imageWidth;
      if(notifier != null) notifier.setSnapY(true, snapCandidateY.getTarget());
    }
    else {
      Logger.debug(TAG, "snapY: NO");
      snappedTranslateY = translateY;
      if(notifier != null) notifier.setSnapY(false, 0);
    }

    
    return new PointF(snappedTranslateX, snappedTranslateY);
  }

  public FloatBuffer transform(FloatBuffer buffer) {
    if(snapEnabled) {
      appliedRotation = snapRotation(rotation);
      appliedScale = keepScale(scale);
      // Measured with the snapped rotation but the raw translation, so the snap deltas are added
      // onto translateX and translateY.
      FloatBuffer translated = applyMatrix(
        buffer,
        appliedRotation, 
        appliedScale,
        translateX,
        translateY, 
        imageWidth,
        imageHeight
      );
      PointF appliedPosition = snapTranslation(
        translated,
        appliedRotation
      );
      appliedTranslateX = appliedPosition.x;
      appliedTranslateY = appliedPosition.y;
    }
    else {
      appliedRotation = rotation;
      appliedScale = scale;
      appliedTranslateX = translateX;
      appliedTranslateY = translateY;
    }

    // With snapping off, this is the only mapping.
    return applyMatrix(
      buffer,
      appliedRotation, 
      appliedScale,
      appliedTranslateX, 
      appliedTranslateY, 
      imageWidth,
      imageHeight
    );
  }

  private FloatBuffer applyMatrix(FloatBuffer buffer,
    float rotation, 
    float displayScale, 
    float displayTranslateX, 
    float displayTranslateY,
    float imageWidth,
    float imageHeight) 
  {
    Matrix m = new Matrix();
    float ratio = imageHeight / imageWidth;

    // Stretching y by the ratio before rotating and undoing it at the end rotates in image
    // proportions instead of the square output space; e.g. with ratio 2, (0, 1) becomes (0, 2),
    // rotating 90 degrees gives (-2, 0), and the last step keeps (-2, 0). Translation comes before
    // that last step, so translateY ends up divided by the ratio.
    m.setScale(1f, ratio);
    m.postRotate(rotation);
    m.postScale(displayScale, displayScale);
    m.postTranslate(displayTranslateX, displayTranslateY);
    m.postScale(1f, 1f / ratio);

    // Copies the whole capacity from index 0, whatever the buffer's position; mapPoints treats the
    // array as x, y pairs.
    float matrixBuffer[] = new float[buffer.capacity()];
    ((Buffer) buffer).position(0);
    buffer.get(matrixBuffer);

    m.mapPoints(matrixBuffer);
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * matrixBuffer.length);
    byteBuffer.order(ByteOrder.nativeOrder());
    FloatBuffer outputBuffer = byteBuffer.asFloatBuffer();
    ((Buffer) outputBuffer.put(matrixBuffer)).position(0);
    return outputBuffer;
  }

}
