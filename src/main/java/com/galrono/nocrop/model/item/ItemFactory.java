/*
 * Builds the lists shown in the editor's panels: transform and adjustment entries backed by
 * drawable resources, one FilterItem per known filter, and a texture list. The texture list mixes
 * photo entries with groups of colour and asset textures. Every item gets its own new effect
 * instance, and each list keeps the order in which it is built.
 */
package com.galrono.nocrop.model.item;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import com.galrono.nocrop.R;
import com.galrono.nocrop.model.AssetTextureInfo;
import com.galrono.nocrop.model.AssetTextureManager;
import com.galrono.nocrop.model.AssetTextureSet;
import com.galrono.nocrop.model.effect.BlurBackgroundEffect;
import com.galrono.nocrop.model.effect.BrightnessEffect;
import com.galrono.nocrop.model.effect.ContrastEffect;
import com.galrono.nocrop.model.effect.FlipHorizontalEffect;
import com.galrono.nocrop.model.effect.FlipVerticalEffect;
import com.galrono.nocrop.model.effect.GrayBlurBackgroundEffect;
import com.galrono.nocrop.model.effect.NoBackgroundEffect;
import com.galrono.nocrop.model.effect.ResetBackgroundEffect;
import com.galrono.nocrop.model.effect.RotateLeftEffect;
import com.galrono.nocrop.model.effect.RotateRightEffect;
import com.galrono.nocrop.model.effect.SaturationEffect;
import com.galrono.nocrop.model.effect.SharpnessEffect;
import com.galrono.nocrop.model.texture.CropTexture;
import com.galrono.nocrop.model.texture.SolidColorTexture;
import com.galrono.sunflower.filter.FilterInfo;
import com.galrono.sunflower.filter.FilterManager;

import java.util.ArrayList;
import java.util.List;

public class ItemFactory {

    /**
     * Four entries in fixed order: rotate right, rotate left, flip vertical, flip horizontal;
     * their effects ignore the param.
     */
    public static List<ResourceItem> createTransformItems(Context context) {
        List<ResourceItem> itemList = new ArrayList<ResourceItem>();
        itemList.add(new ResourceItem(R.drawable.panel_item_rotate_right_selector, context
                .getString(R.string.rotate_right), new RotateRightEffect()));
        itemList.add(new ResourceItem(R.drawable.panel_item_rotate_left_selector, context
                .getString(R.string.rotate_left), new RotateLeftEffect()));
        itemList.add(new ResourceItem(R.drawable.panel_item_flipv_selector,
                context.getString(R.string.flip_v), new FlipVerticalEffect()));
        itemList.add(new ResourceItem(R.drawable.panel_item_fliph_selector, context
                .getString(R.string.flip_h), new FlipHorizontalEffect()));
        return itemList;
    }

    /**
     * Four slider entries (brightness, contrast, saturation and sharpness) whose effects store the
     * param string in the renderer and read it back for the slider value.
     */
    public static List<ResourceItem> createAdjustItems(Context context) {
        List<ResourceItem> itemList = new ArrayList<ResourceItem>();
        itemList.add(new ResourceItem(R.drawable.panel_item_brightness_selector, context
                .getString(R.string.brightness), new BrightnessEffect()));
        itemList.add(new ResourceItem(R.drawable.panel_item_contrast_selector, context
                .getString(R.string.contrast), new ContrastEffect()));
        itemList.add(new ResourceItem(R.drawable.panel_item_saturation_selector, context
                .getString(R.string.saturation), new SaturationEffect()));
        itemList.add(new ResourceItem(R.drawable.panel_item_sharpen_selector, context
                .getString(R.string.sharpeness), new SharpnessEffect()));
        return itemList;
    }

    /**
     * The list follows the order of FilterManager.getFilterAList(); an empty list there gives an
     * empty result.
     */
    public static List<FilterItem> createFilterItems(Context context) {
        List<FilterItem> itemList = new ArrayList<FilterItem>();
        List<FilterInfo> filters = FilterManager.getFilterAList();
        for (FilterInfo filterInfo : filters) {
            itemList.add(new FilterItem(filterInfo));
        }
        return itemList;
    }

    public static List<TextureItem> createTextureItems(Context context, Uri uri) {
        List<TextureItem> textures = new ArrayList<TextureItem>();

        // The first two entries both crop the same photo URI; the second sets the grayscale flag
        // and uses the gray blur effect, so its thumbnail and preview background are desaturated.
        textures.add(new PhotoTexture(context.getString(R.string.texture_name_photo),
                new CropTexture(uri), false, new BlurBackgroundEffect(), uri));

        textures.add(new PhotoTexture(context.getString(R.string.texture_name_photo_gray),
                new CropTexture(uri), true, new GrayBlurBackgroundEffect(), uri));

        List<TextureItem> colorsList = new ArrayList<TextureItem>();
        // Each string must be a colour that Color.parseColor accepts; otherwise it throws
        // IllegalArgumentException and no list is returned.
        String[] colorSample = context.getResources().getStringArray(R.array.colors_arrays);
        for (int i = 0; i < colorSample.length; i++) {
            colorsList.add(new ColorTexture(new SolidColorTexture(Color.parseColor(colorSample[i])),
                    new NoBackgroundEffect()));
        }
        // A group entry: its null source and effect mean hasEffect is false and applyEffect does
        // nothing, while its children are the colour swatches.
        TextureItem colors = new TextureItem(context.getString(R.string.texture_name_color), null, null, colorsList);
        colors.setResId(R.drawable.color_texture1);
        textures.add(colors);

        List<AssetTextureSet> assetSets = AssetTextureManager.getInstance().getTextureSets();
        // One group per asset set, with its icon taken from the set's URI; for example, three sets
        // give three more entries, six in all after the two photos and the colour group.
        for (AssetTextureSet assetSet : assetSets) {
            List<TextureItem> setItems = new ArrayList<TextureItem>();
            List<AssetTextureInfo> textureInfos = assetSet.getTextures();
            for (AssetTextureInfo textureInfo : textureInfos) {
                // Each child uses the file URI as its thumbnail and applies ResetBackgroundEffect
                // with its AssetTexture.
                setItems.add(new AssetTextureItem(new com.galrono.nocrop.model.texture.AssetTexture(
                        textureInfo), new ResetBackgroundEffect(), textureInfo.getFileUri()));
            }
            TextureItem set = new TextureItem(assetSet.getName(), null, null, setItems);
            set.setUri(assetSet.getIconUri());
            textures.add(set);
        }

        return textures;
    }

}
