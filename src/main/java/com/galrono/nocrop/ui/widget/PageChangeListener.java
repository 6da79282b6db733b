/*
 * Callback for a pager's scroll state changes, scroll progress and page selections.
 */
package com.galrono.nocrop.ui.widget;

public interface PageChangeListener
{
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
