/*
 * Callback through which a fragment hands the system image picker's result to its host.
 */
package com.galrono.picker.fragment;

import android.content.Intent;

public interface ActivityResultListener {
	void onImagePickerResult(int requestCode, int resultCode, Intent data);
}
