/*
 * Maps the SIM's operator code (country code plus network code) to the carrier name that payment
 * code branches on.
 */
package com.google.purchase.mmsms;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SmsPay {
	// The SIM's operator: "SZX" (China Mobile), "UNICOM", "TELECOM", or "" for any other.
	public static String getSimOperator(Context cxt) {
		TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm.getSimOperator();
		// getSimOperator can give null when there is no SIM. That case, and any unlisted code such
		// as 310260, both end in the empty string.
		if (op == null)
			return "";
		if (op.equals("46000") || op.equals("46002") || op.equals("46007") || op.equals("46008"))
			return "SZX";
		if (op.equals("46001") || op.equals("46006") || op.equals("46009"))
			return "UNICOM";
		if (op.equals("46003") || op.equals("46005") || op.equals("46011"))
			return "TELECOM";
		return "";
	}
}
