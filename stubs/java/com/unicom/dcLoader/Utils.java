// Stand-in for China Unicom's Wo billing SDK (not available here). It charges nothing: every
// payment answers unpaid (flag 2) unless a test's own call to setPaid(true) says otherwise (9).
// Answers are posted to the main looper, never made inside the call.
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, String reason);
	}

	private static Utils instance;
	private static boolean paid;

	public static Utils getInstances() {
		if (instance == null)
			instance = new Utils();
		return instance;
	}

	// For tests only.
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void initSDK(Context context, int flag) {
		Log.i("Unipay", "initSDK flag=" + flag);
	}

	public void pay(Context context, final String payCode, final UnipayPayResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.PayResult(payCode, paid ? 9 : 2, paid ? "paid" : "not paid");
			}
		});
	}
}
