/*
 * Holds the editable settings of one text layer: its text, colors, font name, size and gravity,
 * with defaults applied on construction. It is Parcelable, so a layer's settings can be packed
 * into a Parcel and rebuilt through CREATOR and the Parcel constructor. That constructor reads the
 * fields back in the order writeToParcel writes them.
 */
package com.galrono.nocrop.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

import com.galrono.nocrop.config.AppLinks;

public class TextLayerInfo implements Parcelable {
    /**
     * Android builds instances from a Parcel through this static field. createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<TextLayerInfo> CREATOR = new Parcelable.Creator<TextLayerInfo>() {
        @Override
        public TextLayerInfo createFromParcel(Parcel in) {
            return new TextLayerInfo(in);
        }

        @Override
        public TextLayerInfo[] newArray(int size) {
            return new TextLayerInfo[size];
        }
    };
    private String text = AppLinks.defaultText;
    /**
     * White (-1) until set; see isDefaultTextColor.
     */
    private int textColor=Color.WHITE;
    /**
     * Zero is fully transparent, which isDefaultBackgroundColor treats as unset.
     */
    private int backgroundColor=0;
    private String fontName = "Marmelad";
    /**
     * No setter exists, so the size changes only when it is read from a Parcel.
     */
    private int textSize = 48;
    private int gravity = Gravity.CENTER;

    public boolean isEmpty() {
        // A null or zero-length text counts as empty. equalsIgnoreCase against "" matches only the
        // empty string.
        return text == null || "".equalsIgnoreCase(text);
    }

    public static boolean isDefaultText(String text) {
        // The comparison ignores case, and a null argument gives false.
        return AppLinks.defaultText.equalsIgnoreCase(text);
    }

    public Typeface getTypeface() {
        // The font is looked up by name on each call instead of being stored.
        return Fonts.findTypeface(fontName);
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public TextLayerInfo() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Returns the value just stored.
     */
    public int setGravity(int newGravity){
        gravity = newGravity;
        return gravity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this order (text, textColor, backgroundColor,
        // textSize, fontName, gravity) must match the Parcel constructor exactly.
        dest.writeString(text);
        dest.writeInt(textColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(textSize);
        dest.writeString(fontName);
        dest.writeInt(gravity);
    }

    /**
     * Every field default is overwritten by the Parcel's values.
     */
    public TextLayerInfo(Parcel parcel) {
        text = parcel.readString();
        textColor = parcel.readInt();
        backgroundColor = parcel.readInt();
        textSize = parcel.readInt();
        fontName = parcel.readString();
        gravity = parcel.readInt();
    }

    public String getAlignment() {
        String alignment = "Left";
        // Only exact matches count. Gravity.CENTER (17) gives "Center" and Gravity.RIGHT gives
        // "Right", while combined values such as RIGHT|CENTER_VERTICAL, and Gravity.END, fall
        // through to "Left".
        switch (gravity) {
            case Gravity.CENTER: {
                alignment = "Center";
                break;
            }
            case Gravity.RIGHT: {
                alignment = "Right";
                break;
            }
        }
        return alignment;
    }

    public boolean isDefaultTextColor() {
        // A color explicitly set to white cannot be told apart from the default.
        return textColor == Color.WHITE;
    }

    public boolean isDefaultBackgroundColor() {
        return backgroundColor == 0;
    }
}
