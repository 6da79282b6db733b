/*
 * Reports app usage to Flurry analytics. Each log method turns some app state into a small
 * string-to-string map and passes it to FlurryAgent under a fixed event name. That state includes
 * renderer settings, text layers, gallery counts and the picker choice. Numeric inputs are reduced
 * to coarse buckets or signs rather than raw values, so each parameter takes only a few distinct
 * strings. FlurryAgent.init is called only from initFlurry, so events rely on that having run
 * first. The other methods are static wrappers that share no fields.
 */
package com.galrono.nocrop.analytics;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.galrono.nocrop.model.TextLayerInfo;
import com.galrono.nocrop.model.TextLayerList;
import com.galrono.nocrop.model.texture.Texture;
import com.galrono.sunflower.filter.ParamFilter;
import com.galrono.sunflower.filter.PhotoFilterRenderer;
import com.galrono.sunflower.filter.adjust.Brightness;
import com.galrono.sunflower.filter.adjust.Contrast;
import com.galrono.sunflower.filter.adjust.Grain;
import com.galrono.sunflower.filter.adjust.Saturation;

import java.util.HashMap;
import java.util.Map;

public class FlurryLogger {

    /**
     * Builds the Save_Image_Successfully event from the renderer's current state. Each adjustable
     * value comes back from getParam as a string and goes through Float.parseFloat before being
     * bucketed. A missing or non-numeric parameter therefore throws before anything is logged.
     */
    public static void logSavedImage(PhotoFilterRenderer renderer, TextLayerList textLayers) {
        Map<String, String> params = new HashMap<>();

        ParamFilter currFilter = renderer.getOverlayFilter();
        // With no overlay filter the value is the literal "none"; otherwise it is the filter's own
        // describe() text.
        params.put("param_out_kalosfilter", currFilter == null ? "none" : currFilter.describe());

        Texture texture = renderer.getBackground();
        // The type is the texture's runtime class name. For the data, bundled asset textures
        // report their URI and other URIs report the fixed text "User Image". Plain colours are
        // formatted as lowercase hex without a 0x prefix.
        params.put("param_out_background_type", texture.getClass().getSimpleName());
        params.put("param_out_background_data", texture.hasUri() ?
                (texture.isAsset() ? texture.getUri().toString() : "User Image") :
                String.format("Color: %x", texture.getColor())
        );

        float fRotate = Float.parseFloat(renderer.getParam("rotate_degree"));
        // Rounded to whole degrees, then reduced modulo 360. Java's % keeps the sign, so 450.4
        // gives "90" and -90 stays "-90".
        params.put("param_out_rotate", String.valueOf(Math.round(fRotate) % 360));

        float fScale = Float.parseFloat(renderer.getParam("scale"));
        // Below 1 gives "-1", (1, 1.5] gives "1", (1.5, 2] gives "2" and above 2 gives "3".
        // Exactly 1, or NaN, matches no branch and keeps "0". For example 1.2 and 1.5 both give
        // "1".
        String scale = "0";
        if (fScale > 1.f && fScale <= 1.5f) {
            scale = "1";
        } else if (fScale > 1.5f && fScale <= 2.f) {
            scale = "2";
        } else if (fScale > 2f) {
            scale = "3";
        } else if (fScale < 1f) {
            scale = "-1";
        }
        params.put("param_out_scale", scale);

        float fTranslationX = Float.parseFloat(renderer.getParam("translation_x"));
        float fTranslationY = Float.parseFloat(renderer.getParam("translation_y"));
        // -1f/0.6666667f is -1.5, so each axis maps through (int)(t + 1.5). Values in [-1.5, 1.5)
        // give 0, 1 or 2, so y*3 + x + 1 runs from 1 to 9. With both translations at 0, each axis
        // gives (int)1.5 = 1, so the result is 1 + 3 + 1 = 5.
        int index = (int) (fTranslationX - (-1f/0.6666667f))
                    + (int) (fTranslationY - (-1f/0.6666667f)) * 3
                    + 1;
        params.put("param_out_translate", String.valueOf(index));

        // Each adjustment is reported only as its sign against the normalized value of a freshly
        // constructed default filter. It is "+" above, "-" below and "0" when equal. Contrast,
        // saturation and sharpness below repeat the same pattern.
        String brightness = "0";
        float fBrightness = Float.parseFloat(renderer.getParam("brightness"));
        Brightness defaultBrightness = new Brightness();
        if (fBrightness > defaultBrightness.getNormalized()) {
            brightness = "+";
        } else if (fBrightness < defaultBrightness.getNormalized()) {
            brightness = "-";
        }
        params.put("param_out_birghtness", brightness);

        String contrast = "0";
        float fContrast = Float.parseFloat(renderer.getParam("contrast"));
        Contrast defaultContrast = new Contrast();
        if (fContrast > defaultContrast.getNormalized()) {
            contrast = "+";
        } else if (fContrast < defaultContrast.getNormalized()) {
            contrast = "-";
        }
        params.put("param_out_contrast", contrast);

        String saturation = "0";
        float fSaturation = Float.parseFloat(renderer.getParam("saturation"));
        Saturation defaultSaturation = new Saturation();
        if (fSaturation > defaultSaturation.getNormalized()) {
            saturation = "+";
        } else if (fSaturation < defaultSaturation.getNormalized()) {
            saturation = "-";
        }
        params.put("param_out_saturation", saturation);

        String sharpness = "0";
        // Read from the "sharpeness" parameter key and compared against a default Grain; the key
        // has to match the renderer's parameter name exactly.
        float fSharpness = Float.parseFloat(renderer.getParam("sharpeness"));
        Grain defaultSharpness = new Grain();
        if (fSharpness > defaultSharpness.getNormalized()) {
            sharpness = "+";
        } else if (fSharpness < defaultSharpness.getNormalized()) {
            sharpness = "-";
        }
        params.put("param_out_sharp", sharpness);


        // Logged as an untimed event, so no endTimedEvent call is paired with it.
        FlurryAgent.logEvent("Save_Image_Successfully", params, false);
    }

    /**
     * Initializes Flurry with its log output disabled.
     *
     * @param context  The context used to initialize Flurry.
     **/
    public static void initFlurry(Context context) {
        initFlurry(context, false);
    }

    /**
     * Flurry's own log output is switched on only when debug is true, and only then raised to
     * verbose; both settings are applied before FlurryAgent.init runs.
     */
    public static void initFlurry(Context context, boolean debug) {
        FlurryAgent.setLogEnabled(debug);
        if (debug) {
            FlurryAgent.setLogLevel(Log.VERBOSE);
        }

        FlurryAgent.init(context, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Builds an event name of the form "Activity_&lt;activityName&gt;".
     * @param activityName The activity name.
     * @return The event name for flurry.
     */
    public static String activityEventName(String activityName) {
        // For example "Main" gives "Activity_Main", and a null name gives "Activity_null".
        return String.format("%s_%s", "Activity", activityName);
    }

    /**
     * Logs an event, optionally as a timed event.
     * @param eventName      The name of the flurry event.
     */
    public static void logEvent(String eventName, boolean timed) {
        // A timed event stays open until endTimedEvent is called with the same name.
        FlurryAgent.logEvent(eventName, timed);
    }

    public static void endTimedEvent(String eventName) {
        FlurryAgent.endTimedEvent(eventName);
    }

    public static void logEvent(String eventName, Map<String, String> params, boolean isTimed) {
        FlurryAgent.logEvent(eventName, params, isTimed);
    }

    /**
     * Upper bounds are exclusive: 4 gives "1 ~ 5" but 5 gives "5 ~ 10". Counts of 1000 and above
     * give " > 1000 " with its surrounding spaces. A negative count falls into "1 ~ 5" because it
     * is below 5.
     */
    public static void logAlbumInfo(int albumCount) {
        HashMap<String, String> flurryParams = new HashMap<>();
        if (albumCount == 0) {
            flurryParams.put("album_count", "0");
        } else if (albumCount < 5) {
            flurryParams.put("album_count", "1 ~ 5");
        } else if (albumCount < 10) {
            flurryParams.put("album_count", "5 ~ 10");
        } else if (albumCount < 30) {
            flurryParams.put("album_count", "10 ~ 30");
        } else if (albumCount < 50) {
            flurryParams.put("album_count", "30 ~ 50");
        } else if (albumCount < 100) {
            flurryParams.put("album_count", "50 ~ 100");
        } else if (albumCount < 500) {
            flurryParams.put("album_count", "100 ~ 500");
        } else if (albumCount < 1000) {
            flurryParams.put("album_count", "500 ~ 1000");
        } else {
            flurryParams.put("album_count", " > 1000 ");
        }

        logEvent("Album_Info", flurryParams, false);
    }

    /**
     * Same scheme as logAlbumInfo with wider ranges. 19 gives "1 ~ 20" and 20 gives "20 ~ 50".
     * Counts of 3000 and above give " > 3000 ", and negative counts land in "1 ~ 20".
     */
    public static void logPhotoCountInfo(int photoCount) {
        HashMap<String, String> flurryParams = new HashMap<>();
        if (photoCount == 0) {
            flurryParams.put("photo_count", "0");
        } else if (photoCount < 20) {
            flurryParams.put("photo_count", "1 ~ 20");
        } else if (photoCount < 50) {
            flurryParams.put("photo_count", "20 ~ 50");
        } else if (photoCount < 100) {
            flurryParams.put("photo_count", "50 ~ 100");
        } else if (photoCount < 500) {
            flurryParams.put("photo_count", "100 ~ 500");
        } else if (photoCount < 1000) {
            flurryParams.put("photo_count", "500 ~ 1000");
        } else if (photoCount < 2000) {
            flurryParams.put("photo_count", "1000 ~ 2000");
        } else if (photoCount < 3000) {
            flurryParams.put("photo_count", "2000 ~ 3000");
        } else {
            flurryParams.put("photo_count", " > 3000 ");
        }

        logEvent("Photo_Info_In_Album", flurryParams, false);
    }

    /**
     * A null layer logs nothing. The map starts from the text-length bucket, which is absent when
     * the text is null. It then gets the font, the alignment, and "True"/"False" for whether the
     * default text and background colours are still in use.
     */
    public static void logTextLayerChange(TextLayerInfo layer) {
        if (layer != null) {
            HashMap<String, String> flurryParams = buildTextLengthMap(layer.getText());
            flurryParams.put("layer_font", layer.getFontName());
            flurryParams.put("layer_text_alignment", layer.getAlignment());
            flurryParams.put("layer_default_text_color",
                    layer.isDefaultTextColor() ? "True" : "False");
            flurryParams.put("layer_default_text_bg_color",
                    layer.isDefaultBackgroundColor() ? "True" : "False");

            logEvent("Edit_Text_Change_Successfully", flurryParams, false);
        }
    }

    public static void logImagePicked(boolean internal) {
        HashMap<String, String> flurryParams = new HashMap<>();
        flurryParams.put("internal_picker", internal ? "True" : "False");

        logEvent("Image_Picked_Successfully", flurryParams, false);
    }

    /**
     * Null text gives an empty map so the caller can still add keys. Upper bounds are exclusive: 9
     * characters give "1 ~ 10", 10 give "10 ~ 30", and 140 or more give " > 140 ".
     */
    private static HashMap<String, String> buildTextLengthMap(String text) {
        HashMap<String, String> flurryParams = new HashMap<>();

        if (text != null) {
            int lengthText = text.length();
            if (lengthText == 0) {
                flurryParams.put("layer_text_length", "0");
            } else if (lengthText < 10) {
                flurryParams.put("layer_text_length", "1 ~ 10");
            } else if (lengthText < 30) {
                flurryParams.put("layer_text_length", "10 ~ 30");
            } else if (lengthText < 50) {
                flurryParams.put("layer_text_length", "30 ~ 50");
            } else if (lengthText < 100) {
                flurryParams.put("layer_text_length", "50 ~ 100");
            } else if (lengthText < 140) {
                flurryParams.put("layer_text_length", "100 ~ 140");
            } else {
                flurryParams.put("layer_text_length", " > 140 ");
            }
        }

        return flurryParams;
    }

    /**
     * Forwards the id, message and throwable unchanged to FlurryAgent.onError.
     */
    public static void logError(String errorId, String message, Throwable error) {
        FlurryAgent.onError(errorId, message, error);
    }
}
