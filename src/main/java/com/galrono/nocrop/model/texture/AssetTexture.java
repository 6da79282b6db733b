package com.galrono.nocrop.model.texture;

import android.net.Uri;

import com.galrono.nocrop.model.AssetTextureInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * A texture which points to local asset
 */
public class AssetTexture extends Texture {

    // information about the texture
    private AssetTextureInfo textureInfo;

    public AssetTexture(AssetTextureInfo textureInfo) {
        super(Uri.parse("file:///android_asset/" + textureInfo.getFileName()));
        this.textureInfo = textureInfo;
    }

    @Override
    public FloatBuffer createTextureBuffer(int outputWidth, int outputHeight) {
        return buildAssetBuffer(getWidth(), getHeight(), textureInfo);
    }

    private FloatBuffer buildAssetBuffer(float imageWidth, float imageHeight,
                                         AssetTextureInfo textureInfo) {
        // The visible V span is the inverse of the output height ratio; for example, a ratio of 2
        // gives 0.5.
        float fixedHeight = 1f / textureInfo.getOutputRatioH();
        // The U span is scaled by height over width to keep the image aspect; for example, a
        // 200x100 image with fixedHeight 0.5 gives 0.25.
        float fixedWidth = (fixedHeight * imageHeight) / imageWidth;
        // The corners follow the base Texture order: bottom-left, bottom-right, top-left,
        // top-right, each offset by the start U and V.
        float textureCords[] = new float[]{
                textureInfo.getStartOffsetU(),
                textureInfo.getStartOffsetV() + fixedHeight,

                textureInfo.getStartOffsetU() + fixedWidth,
                textureInfo.getStartOffsetV() + fixedHeight,

                textureInfo.getStartOffsetU(),
                textureInfo.getStartOffsetV(),

                textureInfo.getStartOffsetU() + fixedWidth,
                textureInfo.getStartOffsetV()
        };
        // Capacity is the length of TextureRotationUtil.TEXTURE_NO_ROTATION times 4 bytes per float, and it must
        // hold the eight coordinates put below.
        FloatBuffer result = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Rewinding to position 0 lets the renderer read from the first coordinate.
        result.put(textureCords).position(0);
        return result;
    }
}
