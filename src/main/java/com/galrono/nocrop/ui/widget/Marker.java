/*
 * An empty package-private interface that declares no methods.
 */
package com.galrono.nocrop.ui.widget;

interface Marker { }
