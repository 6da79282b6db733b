/*
 * Describes one user font from user_fonts.json. Its Typeface is loaded from the app's assets on
 * first request and cached in a field that is not part of the JSON.
 */
package com.galrono.nocrop.model;

import android.graphics.Typeface;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.galrono.nocrop.MainApp;

@JsonObject
public class FontInfo {

    @JsonField(name = "demo_sentence")
    public String demoSentence;

    @JsonField(name = "display_font_size")
    public int displayFontSize;

    @JsonField(name = "file")
    public String fileName;

    @JsonField(name = "name")
    public String name;

    public Typeface typeface;

    public String getName() {
        return name;
    }

    public String getDemoSentence() {
        return demoSentence;
    }

    public int getDisplayFontSize() { return displayFontSize; }

    public Typeface getTypeface() {
        // Loads only on the first call; later calls return the cached Typeface. The asset path is
        // fonts/user/ plus the file name, so a file "c.ttf" loads fonts/user/c.ttf.
        if (typeface == null) {
            typeface = loadTypeface();
        }
        return typeface;
    }

    private Typeface loadTypeface() {
        return Typeface.createFromAsset(MainApp.getAssetManager(), "fonts/user/" + fileName);
    }
}
