/*
 * An item whose thumbnail is a drawable resource and whose effect receives only the param string.
 */
package com.galrono.nocrop.model.item;

import android.content.Context;
import android.widget.ImageView;

import com.galrono.nocrop.MainApp;
import com.galrono.nocrop.model.effect.FilterEffect;
import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class ResourceItem extends Item {

    public ResourceItem(int resId, String name, FilterEffect effect) {
        super(name, effect);
        setResId(resId);
    }

    @Override
    public void load(Context context, ImageView imageView) {
        // Loads the drawable directly from the application's resources instead of through Glide as
        // Item does.
        imageView.setImageDrawable(MainApp.getContext().getResources().getDrawable(getResId()));
    }

    @Override
    public void applyEffect(PhotoFilterRenderer renderer, String param, boolean previewOnly) {
        getEffect().apply(renderer, param);
    }

}
