/*
 * Callback given the saved image's Uri, or null when saving failed.
 */
package com.galrono.nocrop.activity;

import android.net.Uri;

interface OnImageReadyListener {
    void onImageSaved(Uri uri);
}
