/*
 * A plain package-private holder for a state code, a visibility flag, x and y offsets and a tag.
 */
package com.galrono.nocrop.ui.widget;

class ViewState {
    int state;
    boolean visible;
    float offsetX;
    float offsetY;
    Object tag;
}
