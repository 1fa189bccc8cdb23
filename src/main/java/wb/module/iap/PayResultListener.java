/*
 * Receives the outcome of a payment through the listener passed to PayHelper.payIAP, which hands
 * it on to the chosen payer; each callback carries a map keyed by the constants declared here.
 */
package wb.module.iap;

import java.util.HashMap;

/**
 * Classname PayResultListener. 
 * Description 支付结果回调接口，
 * 支付成功后的处理，比如：解锁
 * Note：支付即通知
 */
public interface PayResultListener {
	public static final String PAYCODE = "PayCode";
	public static final String PAYID = "PayId";
	public static final String REASON = "Reason";
	public static final String PAYTYPE = "PayType";
	public static final String TRADEID = "TradeId";

	void onSuccess(HashMap<String, String> payinfo);

	void onFailed(HashMap<String, String> payinfo);

	void onCancel(HashMap<String, String> payinfo);
}
