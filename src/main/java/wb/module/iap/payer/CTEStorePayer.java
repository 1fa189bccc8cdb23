/*
 * Launches a separate payment activity for a fee point and turns its returned result code into a
 * success, cancel or failure report. Prices and codes come from the fee table loaded in the
 * constructor. payById stores the listener and pay code, then starts the activity for a result.
 * onActivityResult later reads both back, so the two must be called in that order.
 */
package wb.module.iap.payer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.estore.ui.CTEStoreSDKActivity;
import com.google.purchase.FeeInfo;

import java.util.HashMap;

import wb.module.extra.MDebug;
import wb.module.iap.PayResultListener;

public class CTEStorePayer extends Payer {
	FeeInfo mFeeInfo = new FeeInfo();

	String payCode;

	public CTEStorePayer(Context context) {
		super(context);
		mFeeInfo.loadXmlFile(mContext, "feedata_ctestore.xml");
	}

	@Override
	public void init() {

	}

	@Override
	public int payType() {
		return 8;
	}

	@Override
	public int payById(int payId, PayResultListener resultListener) {
		int result = super.payById(payId, resultListener);

		int price = mFeeInfo.getPriceByIndex(payId);

		// A negative price is the only rejection here and returns -2; init does nothing and
		// mInited is never consulted.
		if (price < 0) {
			result = -2;
		} else {
			payCode = mFeeInfo.getFeeCodeByPrice(price);
			if (null != payCode && payCode.length() > 0) {
				String chargeName = mFeeInfo.getFeeDescByPrice(price);
				Intent intent = new Intent();
				intent.setClass(mContext, CTEStoreSDKActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("appcode", payCode);
				bundle.putString("channelId", "123");
				// 指定横竖屏
				boolean isHorizontalScreen = false;// true为横 false为竖
				bundle.putBoolean("ScreenHorizontal", isHorizontalScreen);
				// 收费名称
				bundle.putString("chargeName", chargeName);
				// 收费类型
				bundle.putInt("priceType", 0);
				// 收费价格：单位元
				bundle.putString("price", price / 100 + "");
				// 订单号
				bundle.putString("requestId", "9999999999999999");
				intent.putExtras(bundle);
				((Activity) mContext).startActivityForResult(intent, 0);
			}
		}
		return result;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent and a missing resultCode extra both fall back to 3, which is reported as a
		// cancel. This is not an override of Payer, so it has to be called with the result of the
		// activity started in payById.
		int surplus = data == null ? 3 : data.getIntExtra("resultCode", 3);
		MDebug.Log("CTEStore:billing finish, status code = " + surplus);
		HashMap<String, String> rmap = genarateMap("", "" + surplus, payCode);

		if (0 == surplus)// 交易成功
		{
			mResultListener.onSuccess(rmap);
		} else if (3 == surplus) {
			mResultListener.onCancel(rmap);
		} else
		// 失败
		{
			mResultListener.onFailed(rmap);
		}
	}
}
