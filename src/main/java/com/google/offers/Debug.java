/*
 * Writes debug messages to the Android log under the GCOffers tag.
 */
package com.google.offers;

import android.util.Log;

public class Debug {
	public static void log(String msg) {
		Log.d("GCOffers", msg);
	}
}
