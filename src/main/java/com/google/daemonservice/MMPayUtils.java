/*
 * Holds the switch that later pay code reads to pick a payer, and stores a channel id under
 * channelId in this app's private MMPayUtils preferences.
 */
package com.google.daemonservice;

import android.content.Context;

public class MMPayUtils {
	public static class Switcher {
		// 0 and 1 pick the payer by SIM operator; 2..5 a fixed payer (see PayHelper).
		public static int qpayOnOff = 0;
	}

	public static void sendChannelId(Context cxt, String channelId) {
		cxt.getSharedPreferences("MMPayUtils", Context.MODE_PRIVATE).edit()
				.putString("channelId", channelId).apply();
	}
}
