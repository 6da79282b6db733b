/*
 * attach() must come first, since every other method uses root. release() undoes it, and after
 * that only a new attach() makes the controller usable again.
 */
package com.galrono.nocrop.ui.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.galrono.nocrop.R;

/**
 * Shows and hides the soft keyboard for the text screen's input_edit, and tells the listener
 * when the keyboard went away: on each layout of the root it compares the window's visible
 * height with the screen's, a keyboard taking more than a quarter of it.
 */
public class InputModeController {

    private View root;
    private TextStyleListener listener;
    /**
     * Starts false, so the first layout can only record the state and never reports a hide.
     */
    private boolean keyboardShown;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect visible = new Rect();
                    root.getWindowVisibleDisplayFrame(visible);
                    int screenHeight = root.getRootView().getHeight();
                    // For example, on a screen 2000 high, a visible bottom of 1200 leaves 800 >
                    // 500 and counts as shown, while a bottom of 1900 leaves 100 and counts as
                    // hidden.
                    boolean shown = screenHeight - visible.bottom > screenHeight / 4;
                    // Only a change from shown to hidden is reported, so the listener hears of
                    // each closing once.
                    if (keyboardShown && !shown && listener != null) {
                        listener.onKeyboardHidden();
                    }
                    keyboardShown = shown;
                }
            };

    public void attach(View root, TextStyleListener listener) {
        this.root = root;
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void showKeyboard() {
        // The view with id input_edit must be inside root, since findViewById searches only there.
        View input = root.findViewById(R.id.input_edit);
        input.requestFocus();
        inputMethodManager().showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        inputMethodManager().hideSoftInputFromWindow(root.getWindowToken(), 0);
    }

    public void release() {
        // Must run before root is cleared, since the observer is reached through root; afterwards,
        // layouts no longer call the listener.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        root = null;
        listener = null;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
