/*
 * Gives picker code static access to the application Context that MainApp holds.
 */
package com.galrono.picker;

import android.content.Context;

import com.galrono.nocrop.MainApp;

public class AppContextProvider {
	public static Context getContext() {
		return MainApp.getContext();
	}
}
