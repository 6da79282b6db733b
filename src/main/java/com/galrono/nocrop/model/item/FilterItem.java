/*
 * Wraps a FilterInfo as a selectable item whose name and asset thumbnail path come from the info.
 * Applying it builds a ParamFilter, which FilterInfoEffect then adds to the renderer.
 */
package com.galrono.nocrop.model.item;

import android.net.Uri;

import com.galrono.nocrop.MainApp;
import com.galrono.nocrop.model.effect.FilterInfoEffect;
import com.galrono.sunflower.filter.FilterInfo;
import com.galrono.sunflower.filter.FilterManager;
import com.galrono.sunflower.filter.ParamFilter;
import com.galrono.sunflower.filter.PhotoFilterRenderer;

public class FilterItem extends Item {

    private FilterInfo info;

    public FilterItem(FilterInfo info) {
        super(info.getName(), new FilterInfoEffect());
        setUri(Uri.parse("file:///android_asset/" + info.getThumbnailPath()));
        this.info = info;
    }

    @Override
    public void applyEffect(PhotoFilterRenderer renderer, String param, boolean previewOnly) {
        // A new filter is created on each call, built with the application context rather than one
        // passed in.
        ParamFilter filter = FilterManager.createFilter(MainApp.getContext(), info, null);
        getEffect().apply(renderer, filter);
    }

}
