/*
 * Single-method callback for anything that can be asked to refresh.
 */
package com.galrono.nocrop.ui.widget;

public interface Refreshable
{
    void refresh();
}
