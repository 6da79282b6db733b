/*
 * Shows the selectable font list. newInstance stores a font name and a height in the arguments,
 * and onCreateView sizes the root view. onActivityCreated binds the shared Fonts to an adapter,
 * adds single-choice selection and installs FontClickListener. That listener reads the
 * package-private adapter, selectionSupport and listener fields on every tap, so setListener
 * should run before taps arrive.
 */
package com.galrono.nocrop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.nocrop.R;
import com.galrono.nocrop.adapter.FontAdapter;
import com.galrono.nocrop.model.Fonts;

import org.lucasr.twowayview.ItemClickSupport;
import org.lucasr.twowayview.ItemSelectionSupport;
import org.lucasr.twowayview.widget.TwoWayView;

public class KeyboardFragment extends Fragment {
    FontAdapter adapter;
    ItemSelectionSupport selectionSupport;
    InputFragmentListener listener;
    private TwoWayView fontList;

    /**
     * return create instance
     *
     * @param fontName initial value
     * @return KeyboardFragment
     */
    public static KeyboardFragment newInstance(String fontName, int height) {
        KeyboardFragment fragment = new KeyboardFragment();
        Bundle args = new Bundle();
        args.putString("fontName", fontName);
        args.putInt("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    public int getHeight() {
        return getArguments().getInt("height", 200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_font_picker, container, false);
        fontList = (TwoWayView) v.findViewById(R.id.list_font);
        if (fontList != null) {
            // The height goes on the inflated root, not on the list. Inflating with a container
            // and attachToRoot false gives the root layout params built for that container.
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = getHeight();
            v.setLayoutParams(params);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Fonts fonts = Fonts.getShared();
        // Without shared fonts, no adapter or click handling is set up, and adapter and
        // selectionSupport stay null.
        if (fonts != null) {
            adapter = new FontAdapter(getActivity(), fonts.fonts);
            fontList.setAdapter(adapter);

            fontList.setHasFixedSize(true);
            fontList.setLongClickable(true);

            selectionSupport = ItemSelectionSupport.addTo(fontList);
            selectionSupport.setChoiceMode(ItemSelectionSupport.ChoiceMode.SINGLE);

            ItemClickSupport.addTo(fontList).setOnItemClickListener(new FontClickListener(this, fonts));

            //default
            if (selectionSupport != null) {
                // Restores the shared selected index, so the font picked earlier is checked again
                // and scrolled into view.
                selectionSupport.setItemChecked(fonts.getSelectedIndex(), true);
                fontList.scrollToPosition(fonts.getSelectedIndex());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setListener(InputFragmentListener listener) {
        this.listener = listener;
    }
}
