/*
 * A photo-based background entry that can be shown in gray: its thumbnail gets a colour filter,
 * and applying it forwards the blur value to its effect. The crop texture is added as the
 * background only for previews. The grayscale flag drives the thumbnail filters, and through the
 * effect chosen in ItemFactory it also drives the renderer.
 */
package com.galrono.nocrop.model.item;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.galrono.nocrop.model.effect.FilterEffect;
import com.galrono.nocrop.model.texture.CropTexture;
import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class PhotoTexture extends TextureItem {

    /**
     * Set once in the constructor; false leaves thumbnails unfiltered.
     */
    private boolean grayscale;

    public PhotoTexture(String name, CropTexture source, boolean grayscale, FilterEffect effect,
                        Uri previewUri) {
        super(name, source, effect, null);
        this.grayscale = grayscale;
        setUri(previewUri);
    }

    @Override
    protected ColorMatrixColorFilter createColorFilter() {
        ColorMatrixColorFilter filter = null;
        if (grayscale) {
            ColorMatrix sat = new ColorMatrix();
            sat.setSaturation(0);
            ColorMatrix bright = new ColorMatrix();
            // Each colour channel is offset by -50 and alpha is kept. A desaturated value of 200
            // ends at 150, and results clamp at 0.
            bright.set(new float[]{1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1,
                            0}
            );

            ColorMatrix cm = new ColorMatrix();
            // postConcat applies each matrix after the ones already in cm, so colours are
            // desaturated first and then lowered by the offset.
            cm.postConcat(sat);
            cm.postConcat(bright);
            filter = new ColorMatrixColorFilter(cm);
        }
        return filter;
    }

    @Override
    protected void showDrawable(Drawable resource, ImageView imageView) {
        // Used only when load has neither a URI nor a resource; it replaces the filter from
        // createColorFilter with saturation alone.
        if (grayscale) {
            ColorMatrix saturation = new ColorMatrix();
            saturation.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(saturation);
            imageView.setColorFilter(filter);
        } else {
            imageView.setColorFilter(null);
        }
        imageView.setImageDrawable(resource);
    }

    @Override
    public void applyEffect(PhotoFilterRenderer renderer, String param, boolean previewOnly) {
        // Passing null as the texture makes BlurBackgroundEffect only update the blur value.
        getEffect().apply(renderer, param, previewOnly ? getSource() : null);
    }

}
