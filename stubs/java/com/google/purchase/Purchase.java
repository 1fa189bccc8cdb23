// Stand-in for the Qpay billing client (not available here). It charges nothing: every order
// answers unpaid (a failure code) unless a test's own call to setPaid(true) says otherwise.
// Answers are posted to the main looper, never made inside the call.
package com.google.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	private static Purchase instance;
	private static boolean paid;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String appId;
	private int orders;

	public static Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	// For tests only.
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static String getReason(int code) {
		return mm.purchasesdk.Purchase.getReason(code);
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(mm.purchasesdk.Purchase.INIT_OK);
			}
		});
	}

	public void order(Context context, final String payCode, String imsi, String projectId,
			final OnPurchaseListener listener) {
		final String tradeId = appId + "-" + projectId + "-" + (++orders);
		handler.post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> result = new HashMap<String, String>();
				result.put("Paycode", payCode);
				result.put("TradeID", tradeId);
				listener.onBillingFinish(paid ? mm.purchasesdk.Purchase.ORDER_OK
						: mm.purchasesdk.Purchase.NOT_PAID, result);
			}
		});
	}
}
