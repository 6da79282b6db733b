/*
 * Resolves a Uri to a file path, either straight from the Uri or through one content query.
 */
package com.galrono.picker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {

    /**
     * The file path behind a file Uri or a content Uri (its MediaStore DATA column); null when
     * the provider gives none.
     */
    public static String getPath(Context context, Uri uri) {
        // No query is needed for file Uris, because the path part already is the file path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // An empty result, or a null DATA value, leaves the path null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
