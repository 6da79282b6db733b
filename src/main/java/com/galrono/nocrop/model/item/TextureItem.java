/*
 * Describes an entry in the texture panel: either a leaf with a Texture source and a FilterEffect,
 * or a group holding child entries. Its thumbnail comes from a URI, a resource id or a solid
 * bgColor, tried in that order. Subclasses change the colour filter, how drawables are shown, and
 * what applyEffect sends to the effect.
 */
package com.galrono.nocrop.model.item;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galrono.nocrop.model.effect.FilterEffect;
import com.galrono.nocrop.model.texture.Texture;
import com.galrono.sunflower.filter.PhotoFilterRenderer;
import com.galrono.sunflower.filter.adjust.Adjustable;

import java.util.List;

public class TextureItem {

    private String name;

    private int resId = 0;

    private Uri imageUri = null;

    /**
     * Only used when neither a URI nor a resource is set; 0 draws a fully transparent
     * ColorDrawable.
     */
    private int bgColor = 0;

    private Texture source = null;

    private FilterEffect effect = null;

    /**
     * Null and empty both count as having no children.
     */
    private List<TextureItem> children = null;

    public TextureItem(String name, Texture source, FilterEffect effect, List<TextureItem> children) {
        super();
        this.name = name;
        this.source = source;
        this.effect = effect;
        this.children = children;
    }

    protected void setResId(int resId) {
        this.resId = resId;
    }

    protected void setUri(Uri uri) {
        imageUri = uri;
    }

    protected void setBgColor(int color) {
        bgColor = color;
    }

    protected Texture getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public boolean hasChildren() {
        return (children != null) && !children.isEmpty();
    }

    public List<TextureItem> getChildren() {
        // An empty list is reported as null, so callers check only for null.
        return hasChildren() ? children : null;
    }

    protected FilterEffect getEffect() {
        return effect;
    }

    public void applyEffect(PhotoFilterRenderer renderer, String param, boolean previewOnly) {
        // by default no effect is applied on texture
    }

    public void load(Context context, ImageView imageView) {
        // Set before loading so that a filter left on the view by an earlier load is replaced; the
        // default null clears it.
        imageView.setColorFilter(createColorFilter());

        if (imageUri != null) {
            Glide.with(context).load(imageUri).into(imageView);
        } else if (resId != 0) {
            // Resource thumbnails skip Glide's disk cache.
            Glide.with(context).load(Integer.valueOf(resId)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(imageView);
        } else {
            ColorDrawable colorDrawable = new ColorDrawable(bgColor);
            showDrawable(colorDrawable, imageView);
        }
    }

    protected ColorMatrixColorFilter createColorFilter() {
        return null;
    }

    protected void showDrawable(Drawable resource, ImageView imageView) {
        imageView.setColorFilter(null);
        imageView.setImageDrawable(resource);
    }

    public Adjustable getValue(PhotoFilterRenderer renderer) {
        // Always asks for index 0; groups with no effect give null.
        return getEffect() != null ? getEffect().computeValue(0, renderer) : null;
    }

    public boolean hasEffect() {
        return getEffect() != null;
    }

}
