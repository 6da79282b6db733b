package com.galrono.nocrop.model.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.galrono.nocrop.MainApp;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Either an image uri or a solid color. Width and height stay 0 until loadBitmap decodes a bitmap,
 * and subclasses read them when building buffers.
 */
public class Texture {
    // image texture
    private Uri uri;
    // a solid color to use for texture
    private int color = Color.BLACK;
    // texture width
    private int width = 0;
    // texture height
    private int height = 0;

    /**
     * Constructs a solid color texture
     *
     * @param color the texture color
     */
    protected Texture(int color) {
        this.color = color;
    }
    /**
     * Constructs a texture
     *
     * @param uri image uri
     */
    protected Texture(Uri uri) {
        this.uri = uri;
    }

    /**
     *
     * @return the image uri
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * Loads the texture bitmap with the desired maximum width and height
     *
     * @param maxWidth the maximum texture width
     * @param maxHeight the maximum texture height
     */
    public Bitmap loadBitmap(int maxWidth, int maxHeight) {
        Bitmap result = null;
        if (uri != null) {
            try {
                // check if it's asset
                if(isAsset()) {
                    // Strips the asset uri prefix to get the AssetManager-relative path. maxWidth
                    // and maxHeight are not applied on this branch.
                    InputStream is = MainApp.getAssetManager()
                            .open(uri.toString().replace("file://" + "/android_asset/", ""));
                    result = BitmapFactory.decodeStream(is);
                    is.close();
                } else {
                    result = com.galrono.sunflower.ImageUtils.decodeSampledBitmap(
                            uri.getPath(), maxWidth, maxHeight);
                }
                // Only a decoded bitmap updates the size. An undecodable image, or an IOException
                // (its trace is printed), returns null and keeps the old size.
                if (result != null) {
                    width = result.getWidth();
                    height = result.getHeight();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     *
     * @return true if this texture is an app asset
     */
    public boolean isAsset() {
        // Substring match, so any uri containing the asset prefix counts, not only ones starting
        // with it.
        return uri != null && uri.toString().contains("file" + "://" + "/android_asset/");
    }

    /**
     *
     * @return the texture width
     */
    public int getWidth() {
        return width;
    }

    /**
     *
     * @return the texture height
     */
    public int getHeight() {
        return height;
    }

    /**
     *
     * @return true if this texture has an uri
     */
    public boolean hasUri() {
        return uri != null;
    }

    /**
     *
     * @return the texture color
     */
    public int getColor() {
        return color;
    }

    /**
     * Gets the texture rendering buffer
     *
     * @return the texture rendering buffer
     */
    public FloatBuffer createTextureBuffer(int glSurfaceViewWidth, int glSurfaceViewHeight) {
        // Full image, with corners in the same order as the subclasses' buffers. The surface size
        // arguments are unused.
        float textureCords[] = new float[]{
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f
        };
        FloatBuffer result = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        result.put(textureCords).position(0);
        return result;
    }
}
