/*
 * Bridges a fee table to the GameInterface billing SDK. init initializes the SDK against the host
 * activity, and payById looks up the code for a fee point and starts billing with this object as
 * the callback. onResult then maps the SDK's result code onto the listener stored by payById.
 */
package wb.module.iap.payer;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.google.purchase.FeeInfo;

import java.util.HashMap;

import wb.module.iap.PayResultListener;

public class GmPayer extends Payer implements GameInterface.IPayCallback {
	String mTradeId;

	public GmPayer(Context context) {
		super(context);
		mFeeInfo = new FeeInfo();
		mFeeInfo.loadXmlFile(context, "feedata_gm.xml");
	}

	@Override
	public void init() {
		if (mContext != null) {
			// The context must be an Activity, or the cast throws; mInited is set at once, so
			// payments are accepted as soon as this returns.
			GameInterface.initializeApp((Activity)mContext);
			mInited = true;
		}
	}

	@Override
	public int payType() {
		return 5;
	}

	@Override
	public int payById(int payId, PayResultListener resultListener) {
		int result = super.payById(payId, resultListener);
		
		if (!mInited) {
			result = -1;
		} else if (payId >= mFeeInfo.getFeeNumber()) {
			result = -2;
		} else {
			int price = mFeeInfo.getPriceByIndex(payId);
			
			if (price < 0) {
				result = -2;
			} 
			else {
				String paycode = mFeeInfo.getFeeCodeByPrice(price);
				if (null != paycode && paycode.length() > 0) {
					GameInterface.doBilling(mContext, true, true, paycode, "",
							this);
				}
			}
		}
		
		return result;
	}

	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		// The third callback argument becomes the Reason text through toString, so it must be
		// non-null.
		HashMap<String, String> rmap = genarateMap("", obj.toString(), billingIndex);

		switch (resultCode) {
		case 1:
			mResultListener.onSuccess(rmap);
			break;
		case 2:
			mResultListener.onFailed(rmap);
			break;
		default:
			mResultListener.onCancel(rmap);
			break;
		}
	}
}
