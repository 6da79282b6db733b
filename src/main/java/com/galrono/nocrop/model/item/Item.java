/*
 * Base for panel entries, each holding a name, an effect and a thumbnail source that is either a
 * URI or a drawable resource id. load shows the thumbnail with Glide, getValue asks the effect for
 * index 0, and subclasses decide what applyEffect passes.
 */
package com.galrono.nocrop.model.item;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galrono.nocrop.model.effect.FilterEffect;
import com.galrono.sunflower.filter.PhotoFilterRenderer;
import com.galrono.sunflower.filter.adjust.Adjustable;

public abstract class Item {
    private String name;
    private FilterEffect effect;

    private Uri imageUri = null;

    /**
     * 0 means no resource is set; load checks for it.
     */
    private int resId = 0;

    public Item(String name, FilterEffect effect) {
        super();
        this.name = name;
        this.effect = effect;
    }

    public void load(Context context, ImageView imageView) {
        // A URI wins over a resource id; with neither set, the view is left unchanged.
        if (imageUri != null) {
            Glide.with(context).load(imageUri).into(imageView);
        } else if (resId != 0) {
            Glide.with(context).load(Integer.valueOf(resId)).into(imageView);
        }
    }

    public Adjustable getValue(PhotoFilterRenderer renderer) {
        // Items without an effect give null instead of throwing.
        return getEffect() != null ? getEffect().computeValue(0, renderer) : null;
    }

    public void applyEffect(PhotoFilterRenderer renderer, String param, boolean previewOnly) {
        // by default no effect is applied on a Item
    }

    protected void setResId(int resId) {
        this.resId = resId;
    }

    protected void setUri(Uri uri) {
        imageUri = uri;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    protected FilterEffect getEffect() {
        return effect;
    }
}
