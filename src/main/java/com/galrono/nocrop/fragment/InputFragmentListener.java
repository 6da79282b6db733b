/*
 * Receives the FontInfo picked in KeyboardFragment's font list.
 */
package com.galrono.nocrop.fragment;

import com.galrono.nocrop.model.FontInfo;

public interface InputFragmentListener {
    void onFontSelected(FontInfo fontInfo);
}
