/*
 * Both fields are kept current by ViewPager paths: onPageSelected for page changes, setAdapter for
 * a new adapter, and the data observer for changes within an adapter.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The support ViewPager, keeping its adapter and current page in fields for its helpers
 * (PagerAccessibilityDelegate, PagerDataObserver, CustomLayoutParams).
 */
public class CustomViewPager extends ViewPager {
    /**
     * Layout attributes of a page; index 0 is the gravity CustomLayoutParams reads.
     */
    static final int[] LayoutAttrs = new int[]{android.R.attr.layout_gravity};

    PagerAdapter adapter;
    /**
     * Mirror of getCurrentItem(), kept for the helper classes in this package.
     */
    int currentItem;
    /**
     * One observer, moved from adapter to adapter in setAdapter.
     */
    private final PagerDataObserver observer = new PagerDataObserver(this);

    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
        // Swipes and setCurrentItem both end in onPageSelected.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            // Unregistered first, so the old adapter's changes no longer reach this pager.
            this.adapter.unregisterDataSetObserver(observer);
        }
        super.setAdapter(adapter);
        this.adapter = adapter;
        // A null adapter gets no observer, and the old one has already been removed.
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Read back from ViewPager, so the field matches whatever page it chose for the new
        // adapter.
        currentItem = getCurrentItem();
    }

    /**
     * ViewPager has already rebuilt its pages; the current page may have moved with them.
     */
    void dataSetChanged() {
        currentItem = getCurrentItem();
    }
}
