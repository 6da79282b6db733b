/*
 * InputModeController calls onKeyboardHidden when the soft keyboard closes.
 */
package com.galrono.nocrop.ui.util;

/**
 * Told by the text screen's input controls when a panel or the soft keyboard went away.
 */
public interface TextStyleListener {

    void onPanelHidden();

    void onKeyboardHidden();
}
