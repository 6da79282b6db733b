package com.galrono.nocrop;

/**
 * The custom widgets' styleable arrays, as aapt generates them from res/values/attrs.xml.
 */
public class StyleableAttrs {
    /**
     * Index 0: android:checked, the initial checked state.
     */
    public static final int[] ToggleImageButton = R.styleable.ToggleImageButton;

    /**
     * Index 0: fontEnum, the font of a custom text widget.
     */
    public static final int[] CustomFont = R.styleable.CustomFont;
}
