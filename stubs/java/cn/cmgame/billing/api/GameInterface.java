// Stand-in for China Mobile's game billing SDK (not available here). It charges nothing: every
// billing answers unpaid (2) unless a test's own call to setPaid(true) says otherwise (1).
// Answers are posted to the main looper, never made inside the call.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	private static boolean paid;

	// For tests only.
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, final String billingIndex,
			String cpParam, final IPayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(paid ? 1 : 2, billingIndex, paid ? "paid" : "not paid");
			}
		});
	}
}
