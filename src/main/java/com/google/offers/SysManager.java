/*
 * Opens the system package installer for an APK file, using the Context that GCOffers.init stores
 * in the package-private static field.
 */
package com.google.offers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class SysManager {
	static Context context;

	public static void installApp(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when the stored context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
