/*
 * Holds the user fonts read from fonts/user_fonts.json as a lazily created singleton, together
 * with the current selection. getInstance loads the asset through the JSON mapper and then picks
 * the default selection. findTypeface searches the same static instance by name, so it finds
 * nothing until getInstance has succeeded.
 */
package com.galrono.nocrop.model;

import android.content.Context;
import android.graphics.Typeface;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.galrono.nocrop.MainApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@JsonObject
public class Fonts {

    @JsonField
    public List<FontInfo> fonts;

    @JsonField(name = "fonts_base_path")
    public String fontsBasePath;

    /**
     * Not a JSON field. It is set by selectDefaultFont on first load and by setSelectedIndex
     * afterwards.
     */
    public int selectedIndex;

    private static Fonts instance;

    public static Fonts getInstance() {
        if (instance == null) {
            instance = loadFonts();
            // The default selection runs only after a successful load. A failed load returns null
            // and is retried on the next call.
            if (instance != null) {
                instance.selectDefaultFont();
            }
        }

        return instance;
    }

    public static Fonts getShared() {
        return getInstance();
    }

    public static Fonts loadFonts() {
        try {
            String jsonStr = readAssetText(MainApp.getContext(), "fonts/user_fonts.json");

            return LoganSquare.parse(jsonStr, Fonts.class);
        } catch (Exception e) {
            return null;
        } finally {
            System.gc();
        }
    }

    /**
     * Sizes the buffer from available() and decodes the bytes as UTF-8. On an IOException it
     * prints the stack trace and returns an empty string.
     */
    private static String readAssetText(Context context, String fileName) {
        String ret = "";
        int size = 0;
        try {
            InputStream is = context.getAssets().open(fileName);
            size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            ret = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static Typeface findTypeface(String fontName) {
        if (instance != null && instance.fonts != null) {
            for (FontInfo font : instance.fonts) {
                // Matching ignores case, and the first matching font wins; its typeface is loaded
                // on demand. Returns null when no instance is loaded or no name matches.
                if (font.getName().equalsIgnoreCase(fontName)) {
                    return font.getTypeface();
                }
            }
        }

        return null;
    }

    public void selectDefaultFont(){
        // Selects the first font named Marmelad, ignoring case, or index 0 when there is none,
        // including when the list is empty.
        for (int i = 0; i < fonts.size(); i ++) {
            if ("Marmelad".equalsIgnoreCase(fonts.get(i).getName())) {
                selectedIndex = i;
                return;
            }
        }
        selectedIndex = 0;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // An index at or past the end resets to 0, so with five fonts 7 becomes 0 while 4 is kept.
        // A negative index is stored unchanged.
        if (selectedIndex >= fonts.size()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = selectedIndex;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
