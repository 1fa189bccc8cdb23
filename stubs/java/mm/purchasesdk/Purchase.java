// Stand-in for China Mobile's MM billing SDK (not available here). It charges nothing: every
// order answers unpaid (a failure code) unless a test's own call to setPaid(true) says otherwise.
// Answers are posted to the main looper, never made inside the call.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int NOT_PAID = 201;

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
		return code == INIT_OK ? "init ok" : code == ORDER_OK ? "paid" : code == NOT_PAID ? "not paid" : "unknown";
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public String order(Context context, final String payCode, int count, String imsi, boolean repeated,
			final OnPurchaseListener listener) {
		final String tradeId = appId + "-" + (++orders);
		handler.post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> result = new HashMap<String, String>();
				result.put("Paycode", payCode);
				listener.onBillingFinish(paid ? ORDER_OK : NOT_PAID, result);
			}
		});
		return tradeId;
	}
}
