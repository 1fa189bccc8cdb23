/*
 * Reads this app's integer project and product ids from its manifest meta-data, and reads the SIM
 * subscriber id. Every call goes through the static context field, so that field must be set first
 * or the call throws NullPointerException.
 */
package com.google.daemonservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class Util {
	public static Context context;

	public static int gbmcGetProjectId() {
		return getMetaDataInt("com.google.daemonservice.projectid");
	}

	public static int gbmcGetProductId() {
		return getMetaDataInt("com.google.daemonservice.productid");
	}

	// The SIM's subscriber id, or null without it or without the permission to read it.
	public static String gbmcGetActiveImsi() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static int getMetaDataInt(String key) {
		// Stays 0 when the package has no meta-data, when the key is absent or when the package
		// lookup fails, so a caller cannot tell a missing id from a real 0.
		int value = 0;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != applicationInfo && applicationInfo.metaData != null)
				value = applicationInfo.metaData.getInt(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
}
