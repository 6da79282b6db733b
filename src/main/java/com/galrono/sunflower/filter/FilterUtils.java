/*
 * Small shared helpers for the filter code: the asset directory prefix, asset opening that
 * decrypts files named with a ".e" suffix, and direct float buffers holding a full-screen quad and
 * its texture coordinates for GL drawing.
 */
package com.galrono.sunflower.filter;

import android.content.Context;

import com.galrono.sunflower.CipherStreams;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class FilterUtils {

	private static final String TAG = FilterUtils.class.getSimpleName();

    static public String getFilterDirectory() {
        return "filter/" ;
	}

    /**
     * Opens an asset, decrypting it if necessary (by examining the filename).
     * @param filename the name of the asset.
     * @return an InputStream for reading data from the asset.
     * @throws IOException
     */
    public static InputStream openAsset(Context context, String filename)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Only the suffix decides: names ending in ".e" are wrapped by
        // CipherStreams.decryptStream, and all others are returned as plain asset streams.
        return filename.endsWith(".e") ?
                CipherStreams.decryptStream(context.getAssets().open(filename), "ASSET_KEY_PLACEHOLDER")
                : context.getAssets().open(filename);
    }

    public static FloatBuffer createTextureCoordBuffer(boolean flip) {
        float[] textureCoords;

        // No rotation; flip is passed as the vertical-flip flag, and horizontal flip stays off.
        textureCoords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, flip);

        // Sized from TEXTURE_NO_ROTATION's length, 8 floats times 4 bytes, which matches what
        // getRotation returns; direct native-order memory lets GL read it, and position 0 makes
        // reads start at the first coordinate.
        FloatBuffer result = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) result.put(textureCoords)).position(0);
        return result;
    }

    public static FloatBuffer createQuadVertexBuffer() {
        // Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left,
        // top-right.
        float[] vertices = new float[] {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f
        };
        FloatBuffer result = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) result.put(vertices)).position(0);
        return result;
    }
}
