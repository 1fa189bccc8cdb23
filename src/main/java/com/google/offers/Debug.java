package com.google.offers;

import android.util.Log;

public class Debug {
	public static void a(String msg) {
		Log.d("GCOffers", msg);
	}
}
