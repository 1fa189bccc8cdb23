/*
 * A single shared instance whose init hands the given Context to SysManager, which needs it before
 * installApp can run.
 */
package com.google.offers;

import android.content.Context;

public class GCOffers {
	private static GCOffers INSTANCE = new GCOffers();

	public static GCOffers getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		SysManager.context = context;
	}
}
