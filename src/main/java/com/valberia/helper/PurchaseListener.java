/*
 * Receives payment results from the wb.module.iap module and relays them to the game. On success
 * the PayId entry is parsed as an int and passed to the native EzAppUtils.onIAPSuccess with slot
 * 0. Failure shows a centered long toast, and cancel has no effect.
 */
package com.valberia.helper;

import android.view.Gravity;
import android.widget.Toast;

import com.valberia.render.GameActivity;

import java.util.HashMap;

import wb.module.iap.PayResultListener;

public class PurchaseListener implements PayResultListener {

	@Override
	public void onSuccess(HashMap<String, String> map) {
		String payId = map.get("PayId");
		String payCode = map.get("PayCode");
		String tradeId = map.get("TradeId");
		String reason = map.get("Reason");
		String payType = map.get("PayType");
		
		// Integer.parseInt throws NumberFormatException when PayId is missing or not a decimal
		// integer.
		EzAppUtils.onIAPSuccess(Integer.parseInt(payId), 0);
		System.out.println("onSuccess");
		
	}
	
	@Override
	public void onFailed(HashMap<String, String> map) {
		String payId = map.get("PayId");
		String payCode = map.get("PayCode");
		String tradeId = map.get("TradeId");
		String reason = map.get("Reason");
		String payType = map.get("PayType");
		
		Toast toast =  Toast.makeText(GameActivity.instance, "支付失败", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		System.out.println("onFailed");
	}
	
	@Override
	public void onCancel(HashMap<String, String> map) {
		String payId = map.get("PayId");
		String payCode = map.get("PayCode");
		String tradeId = map.get("TradeId");
		String reason = map.get("Reason");
		String payType = map.get("PayType");
	}

}
