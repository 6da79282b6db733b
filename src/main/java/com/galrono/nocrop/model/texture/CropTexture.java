/*
 * Produces center-crop texture coordinates. The source is scaled just enough to cover the
 * destination, and equal margins are trimmed from both sides of the axis that overflows. Width and
 * height come from Texture.loadBitmap, so the bitmap must be loaded before createTextureBuffer is
 * called.
 */
package com.galrono.nocrop.model.texture;

import android.net.Uri;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class CropTexture extends Texture {

    /**
     * Constructs a texture from an image uri
     */
    public CropTexture(Uri textureUri) {
        super(textureUri);
    }

    @Override
    public FloatBuffer createTextureBuffer(int outputWidth, int outputHeight) {
        return buildCropBuffer(getWidth(), getHeight(), outputWidth, outputHeight);
    }

    private FloatBuffer buildCropBuffer(
            float sourceWidth, float sourceHeight, float destWidth, float destHeight) {
        // flipCoord expects each unrotated, unflipped coordinate to be 0 or 1.
        float[] textureCords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);

        // scale crop image
        float scale = Math.max(
                destWidth / sourceWidth, destHeight / sourceHeight);
        // final (scaled) image view sizes
        int scaledWidth = Math.round(sourceWidth * scale);
        // Using the larger ratio makes the scaled image cover the destination; for example, a
        // 1000x500 source in a 500x500 destination gives scale 1 and a 1000x500 scaled size.
        int scaledHeight = Math.round(sourceHeight * scale);
        // calculate crop center/aspects
        float cropCenterXFactor = 1f / (scaledWidth / destWidth);
        // Each factor is the visible fraction of its axis; in that example, x is 0.5 and y is 1.
        // Margin (1-0.5)/2=0.25 gives u from 0.25 to 0.75, while v stays 0 to 1.
        float cropCenterYFactor = 1f / (scaledHeight / destHeight);
        // calculate texCroppedCords

        float[] texCroppedCords = new float[] {
                flipCoord(textureCords[0], (1 - cropCenterXFactor)/2),
                flipCoord(textureCords[1], (1 - cropCenterYFactor)/2),
                flipCoord(textureCords[2], (1 - cropCenterXFactor)/2),
                flipCoord(textureCords[3], (1 - cropCenterYFactor)/2),
                flipCoord(textureCords[4], (1 - cropCenterXFactor)/2),
                flipCoord(textureCords[5], (1 - cropCenterYFactor)/2),
                flipCoord(textureCords[6], (1 - cropCenterXFactor)/2),
                flipCoord(textureCords[7], (1 - cropCenterYFactor)/2)
        };
        // The capacity is the library's coordinate count times 4 bytes, which holds all eight
        // floats.
        FloatBuffer result = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        result.put(texCroppedCords).position(0);
        return result;
    }

    /**
     * Maps a 0 coordinate to the margin and any other value to 1 minus the margin.
     */
    private float flipCoord(float coord, float crop) {
        return coord == 0 ? crop : 1 - crop;
    }
}
