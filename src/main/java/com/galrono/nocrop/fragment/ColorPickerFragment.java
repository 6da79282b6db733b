/*
 * Hosts a ColorPickerView. newInstance stores the initial colour, an alpha-slider flag and a
 * height in the arguments Bundle, and onCreateView reads them back to size the picker and set its
 * colour. The colour listener is only handed to the picker in onCreateView, so setColorListener
 * must be called before the view is created to take effect.
 */
package com.galrono.nocrop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.colorpickerview.view.ColorChangeListener;
import com.galrono.nocrop.ui.colorpickerview.view.ColorPickerView;

public class ColorPickerFragment extends Fragment {
    private ColorChangeListener colorListener;

    /**
     * return create instance
     *
     * @param color initial color
     * @return ColorPickerFragment
     */
    public static ColorPickerFragment newInstance(int color, boolean includeAlphaSlider, int height) {
        ColorPickerFragment fragment = new ColorPickerFragment();
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putBoolean("background", includeAlphaSlider);
        args.putInt("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    public int getHeight() {
        // Falls back to 200 when no height argument exists. The value becomes the picker's layout
        // height, which LayoutParams take in pixels.
        return getArguments().getInt("height", 200);
    }

    public int getColor() {
        // Defaults to white when no colour argument was stored.
        return getArguments().getInt("color", Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_color_picker, container, false);
        ColorPickerView colorPickerView = (ColorPickerView) v.findViewById(R.id.color_picker_view);
        // If the layout has no picker view, the inflated root is returned without any sizing,
        // colour or listener applied.
        if (colorPickerView != null) {
            ViewGroup.LayoutParams params = colorPickerView.getLayoutParams();
            params.height = getHeight();
            colorPickerView.setLayoutParams(params);
            colorPickerView.setColor(getColor());
            colorPickerView.setOnColorChangedListener(colorListener);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setColorListener(ColorChangeListener colorListener) {
        this.colorListener = colorListener;
    }
}
