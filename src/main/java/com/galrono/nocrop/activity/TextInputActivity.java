/*
 * Edits one text layer: its text, font, text color, background color and alignment. It returns the
 * layer as "text_info" with RESULT_OK when confirmed. The layer comes from the "text_input" extra,
 * or a new default layer is created. Every style change updates both the EditText preview and
 * textLayerInfo, so the preview and the returned data stay in step. Tool buttons act as a
 * single-choice group: each one shows either the keyboard fragment or the color picker fragment in
 * the shared container, after a short Handler delay. A text color change can animate the root
 * background between dark and light so the text stays readable. The chosen color slot is saved to
 * preferences on confirm and on refresh.
 */
package com.galrono.nocrop.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galrono.nocrop.R;
import com.galrono.nocrop.analytics.FlurryLogger;
import com.galrono.nocrop.fragment.ColorPickerFragment;
import com.galrono.nocrop.fragment.InputFragmentListener;
import com.galrono.nocrop.fragment.KeyboardFragment;
import com.galrono.nocrop.model.FontInfo;
import com.galrono.nocrop.model.TextLayerInfo;
import com.galrono.nocrop.ui.colorpickerview.view.ColorChangeListener;
import com.galrono.nocrop.ui.util.ColorPreferences;
import com.galrono.nocrop.ui.util.InputModeController;
import com.galrono.nocrop.ui.util.TextStyleListener;
import com.galrono.nocrop.ui.widget.IndexToggleListener;
import com.galrono.nocrop.ui.widget.KeyAwareRelativeLayout;
import com.galrono.nocrop.ui.widget.Refreshable;
import com.galrono.nocrop.ui.widget.ThreeGravityStateImageButton;
import com.galrono.nocrop.ui.widget.ToggleImageButton;

public class TextInputActivity extends BaseActivity implements
        InputFragmentListener, TextStyleListener, ColorChangeListener, Refreshable {
    EditText inputEdit;
    KeyAwareRelativeLayout rootLayout;
    TextLayerInfo textLayerInfo;
    InputModeController inputController;
    private ThreeGravityStateImageButton gravityButton;
    private ToggleImageButton selectedToolButton;

    /**
     * This field is static, so the color loaded from preferences is shared by every instance of
     * this activity in the process.
     */
    private static int lastColor = Color.WHITE;

    int selectedColor = Color.WHITE;
    /**
     * Set by the text and background color buttons before the picker appears. It tells
     * onColorChanged which part of the layer the picker edits.
     */
    boolean editingTextColor;
    /**
     * This is the color the root layout is showing or animating toward, not the layer's background
     * color. adjustBackgroundForText compares the text color against it.
     */
    private int backgroundColor = Color.argb(220, 0, 0, 0);

    private final int darkBackgroundColor = Color.argb(220, 0, 0, 0);
    private final int lightBackgroundColor = Color.argb(220, 255, 255, 255);
    final int animationDelay = 400;
    /**
     * Height of the font and color panels in pixels: the 200 dp of their layouts.
     */
    private int panelHeight;
    /**
     * These scratch arrays are reused by each contrast check, so no new arrays are allocated per
     * color change.
     */
    private float[] textHsv = new float[3];
    private float[] backgroundHsv = new float[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        // For example, a density of 3.0 gives 600 px. Both panel fragments receive this height.
        panelHeight = Math.round(200 * getResources().getDisplayMetrics().density);
        rootLayout = (KeyAwareRelativeLayout) findViewById(R.id.root);
        rootLayout.setBackKeyListener(this);

        inputController = new InputModeController();
        inputController.attach(findViewById(R.id.root), this);
        inputEdit = (EditText) findViewById(R.id.input_edit);

        inputEdit.setHorizontallyScrolling(true);
        InputFilter[] filterArray = new InputFilter[1];
        // set limited characters to 140
        int maxLength = 140;
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        // setFilters replaces the whole filter array, so this length filter becomes the only one.
        // Input past 140 characters is dropped.
        inputEdit.setFilters(filterArray);
        // This must run after inputEdit is found. It must also run before the gravity button's
        // setState and the color button handlers, all of which read textLayerInfo.
        loadTextLayer();
        ImageView cancelButton = (ImageView) findViewById(R.id.text_input_back);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });
        ToggleImageButton keyboardButton = (ToggleImageButton) findViewById(R.id.keyboard);

        keyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputController.showKeyboard();
                selectToolButton(v);
                FlurryLogger.logEvent("Edit_Text_Change_Keyboard_Tap", false);
            }
        });

        selectToolButton(keyboardButton);

        ToggleImageButton fontButton = (ToggleImageButton) findViewById(R.id.font);
        fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // force is false, so the keyboard fragment is not rebuilt if it is already
                // visible. The other buttons always rebuild their panel.
                showInputFragment(false, 100);
                inputController.hideKeyboard();
                selectToolButton(v);
                FlurryLogger.logEvent("Edit_Text_Change_Font_Tap", false);
            }
        });

        ToggleImageButton textColorButton = (ToggleImageButton) findViewById(R.id.text_color);
        textColorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on the current value.
                showColorFragment(true, textLayerInfo.getTextColor(), 100);
                // Because the fragment is posted with a 100 ms delay, this flag is already set
                // when the picker first reports a color.
                editingTextColor = true;
                inputController.hideKeyboard();
                selectToolButton(v);
                FlurryLogger.logEvent("Edit_Text_Change_Color_Tap", false);
            }
        });

        ToggleImageButton bgColorButton = (ToggleImageButton) findViewById(R.id.bg_color);
        bgColorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showColorFragment(true, textLayerInfo.getBackgroundColor(), 100);
                editingTextColor = false;
                inputController.hideKeyboard();
                selectToolButton(v);
                FlurryLogger.logEvent("Edit_Text_Change_Bg_Color_Tap", false);
            }
        });

        gravityButton = (ThreeGravityStateImageButton) this
                .findViewById(R.id.gravity);
        gravityButton
                .setOnStateChangedListener(new IndexToggleListener() {
                    @Override
                    public void onGravityToggled(int gravity, boolean byUser) {
                        // The edit field and the layer take the new gravity every time. Only
                        // changes flagged as made by the user are logged.
                        inputEdit.setGravity(gravity);
                        textLayerInfo.setGravity(gravity);
                        if (byUser) {
                            FlurryLogger.logEvent("Edit_Text_Change_Alignment_Tap", false);
                        }
                    }
                });
        // This starts the button on the layer's stored alignment.
        gravityButton.setState(textLayerInfo.getGravity());

        ToggleImageButton confirmButton = (ToggleImageButton) this
                .findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only takes effect while a keyboard or color panel fragment is visible.
                // Otherwise the tap is ignored. The text is read from the edit field only here, so
                // typed text reaches the layer only on confirm.
                if (isAnyPickerShown()) {
                    textLayerInfo.setText(inputEdit.getText().toString());
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putParcelable("text_info", textLayerInfo);
                    intent.putExtras(extras);

                    setResult(RESULT_OK, intent);
                    ColorPreferences.saveSelectedColor(TextInputActivity.this, selectedColor);

                    finish();
                    FlurryLogger.logTextLayerChange(textLayerInfo);

                }
            }
        });
        initColors();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second release impossible.
        if (inputController != null) {
            inputController.release();
            inputController = null;
        }
    }

    private void loadTextLayer() {
        boolean styleOnly = false;
        if (getIntent().getExtras() != null) {
            TextLayerInfo info = (TextLayerInfo) getIntent().getExtras().get("text_input");
            if (info != null) {
                textLayerInfo = info;
            }
            styleOnly = (Boolean) getIntent().getExtras().get("text_style_only");
        }
        if (textLayerInfo == null) {
            textLayerInfo = new TextLayerInfo();

        }
        // In style-only mode the field starts empty. Otherwise the layer's text is loaded, except
        // that the default placeholder text also shows as an empty field.
        if (styleOnly) {
            inputEdit.append("");
        } else {
            inputEdit.append(TextLayerInfo.isDefaultText(textLayerInfo.getText()) ? ""
                    : textLayerInfo.getText());
        }
        inputEdit.setBackgroundColor(textLayerInfo.getBackgroundColor());
        inputEdit.setTextColor(textLayerInfo.getTextColor());
        inputEdit.setTypeface(textLayerInfo.getTypeface());
        inputEdit.setGravity(textLayerInfo.getGravity());

        adjustBackgroundForText(textLayerInfo.getTextColor());
    }

    final boolean isAnyPickerShown() {
        return isFragmentShown(KeyboardFragment.class.getName()) || isFragmentShown(ColorPickerFragment.class.getName());
    }

    public void showInputFragment(boolean force, int delay) {
        final String tag = KeyboardFragment.class.getName();
        // force skips the visibility check. A new fragment is created each time the delayed
        // runnable runs, for example 400 ms after onCreate via initColors.
        if (force || !isFragmentShown(KeyboardFragment.class.getName())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardFragment fragment = KeyboardFragment
                            .newInstance("", panelHeight);
                    fragment.setListener(TextInputActivity.this);
                    // The tag passed here is what isFragmentShown later searches for.
                    replaceFragment(fragment, R.id.fragment_container, true, tag);
                }
            }, delay);
        }
    }

    public void showColorFragment(boolean force, final int initialColor, int delay) {
        final String tag = ColorPickerFragment.class.getName();
        if (force || !isFragmentShown(ColorPickerFragment.class.getName())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ColorPickerFragment fragment = ColorPickerFragment.newInstance(initialColor, true, panelHeight);
                    fragment.setColorListener(TextInputActivity.this);
                    replaceFragment(fragment, R.id.fragment_container, true, tag);
                }
            }, delay);
        }
    }

    public boolean isFragmentShown(String tag) {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(tag);
        // A fragment that exists but is not visible, such as one replaced and kept on the back
        // stack, counts as not shown.
        return fragment != null && fragment.isVisible();
    }

    public void replaceFragment(Fragment fragment, int rootId, boolean addToBack,
                                String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only the back-stack branch tags the fragment, so an untagged fragment cannot be found by
        // isFragmentShown.
        if (addToBack) {
            fragmentTransaction.replace(rootId, fragment, tag);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        } else {
            fragmentTransaction.replace(rootId, fragment);
        }
        // save the changes
        if (!isFinishing()) {
            // The commit is skipped while finishing, since a delayed panel show can run after
            // confirm or cancel has already called finish().
            fragmentTransaction.commit();
        }
    }

    private void selectToolButton(View button) {
        ToggleImageButton toolButton = (ToggleImageButton) button;
        // The previous button is unchecked before the new one is checked, so at most one tool
        // stays checked. Selecting the same button again just keeps it checked.
        if (selectedToolButton != null && selectedToolButton != toolButton) {
            selectedToolButton.setChecked(false);
        }
        if (toolButton != null) {
            toolButton.setChecked(true);
        }
        selectedToolButton = toolButton;
    }

    @Override
    public void onPanelHidden() {

    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public void onFontSelected(FontInfo fontInfo) {
        if (fontInfo != null) {
            inputEdit.setTypeface(fontInfo.getTypeface());
            textLayerInfo.setFontName(fontInfo.getName());
        }
    }

    @Override
    public void onColorChanged(int newColor) {
        // With editingTextColor false the change goes to the layer's background color. The root
        // background is adjusted only for text color changes.
        if (editingTextColor) {
            inputEdit.setTextColor(newColor);
            textLayerInfo.setTextColor(newColor);
            // change background color if necessary
            adjustBackgroundForText(newColor);
        } else {
            inputEdit.setBackgroundColor(newColor);
            textLayerInfo.setBackgroundColor(newColor);
        }

    }

    @Override
    public void onColorSlotSelected(int slot, int newColor) {
        // Reopens the keyboard fragment only when the slot color actually changes.
        if (selectedColor != newColor) {
            // selectedColor is the value written to preferences by confirm and by refresh.
            selectedColor = newColor;
            showInputFragment(true, 100);
        }
    }

    @Override
    public void refresh() {
        // The color is saved and the activity finishes. No result is set here.
        ColorPreferences.saveSelectedColor(this, selectedColor);

        finish();
    }


    private void loadSavedColor() {
        lastColor = ColorPreferences.loadSelectedColor(this);
    }

    private void initColors() {
        loadSavedColor();
        // Only when selectedColor still holds its WHITE default does it take the saved color. The
        // keyboard panel then opens after animationDelay.
        if (selectedColor == Color.WHITE) {
            selectedColor = lastColor;
        }
        showInputFragment(true, animationDelay);
    }

    private void adjustBackgroundForText(int textColor) {

        Color.colorToHSV(textColor, textHsv);
        Color.colorToHSV(backgroundColor, backgroundHsv);
        // check if text and background brightness are too close
        if (Math.abs(textHsv[2] - backgroundHsv[2]) < 0.5) {
            // Colors are compared by HSV value, from 0 to 1. Dark gray text with value 0.3 against
            // the dark default background (value 0) differs by 0.3, which is under 0.5, and 0.3 is
            // not above 0.6, so the light background is used. White text (1.0) on that light
            // background (1.0) then differs by 0, and since 1.0 is above 0.6 the dark background
            // returns.
            final int nextBackgroundColor = textHsv[2] > 0.6 ? darkBackgroundColor : lightBackgroundColor;
            animateBackgroundColor(nextBackgroundColor);
        }
    }

    private void animateBackgroundColor(final int nextBackgroundColor) {
        final Integer colorFrom = backgroundColor;
        final Integer colorTo = nextBackgroundColor;
        // backgroundColor is updated before the animation runs, so a contrast check made
        // mid-animation compares against the target color rather than the displayed one.
        backgroundColor = nextBackgroundColor;
        // ArgbEvaluator blends each channel, alpha included, from the old color to the new over
        // 200 ms, applied to the root layout.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(200);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                rootLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }
}
