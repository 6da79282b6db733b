/*
 * Names the extra sampler slots that MultiTextureFilter can fill with a bitmap.
 */
package com.galrono.sunflower.filter;

public enum TextureSlot {
    TEXTURE2, TEXTURE3, TEXTURE4, TEXTURE5, TEXTURE6, TEXTURE7, TEXTURE8;
}
