package com.galrono.nocrop.model.texture;

import android.graphics.Color;

/**
 * A texture filled with a solid color
 */
public class SolidColorTexture extends Texture {

    /**
     * White texture constant
     */
    public static final Texture WHITE = new SolidColorTexture(Color.WHITE);

    /**
     * Black texture constant
     */
    public static final Texture BLACK = new SolidColorTexture(Color.BLACK);

    /**
     * Constructs a solid color image material
     */
    public SolidColorTexture(int color) {
        // No uri is set, so hasUri() is false and loadBitmap returns null. WHITE and BLACK are
        // shared instances.
        super(color);
    }
}
