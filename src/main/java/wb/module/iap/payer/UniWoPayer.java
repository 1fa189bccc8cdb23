/*
 * Sells fee points through the Utils payment SDK. init starts the SDK with the numeric flag from
 * feedata_uni_wo.xml, and payById sends the fee point's code. PayResult then maps the returned
 * flag onto the listener saved by payById.
 */
package wb.module.iap.payer;

import android.content.Context;

import com.google.purchase.FeeInfo;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;

import wb.module.extra.MDebug;
import wb.module.iap.PayResultListener;

public class UniWoPayer extends Payer implements Utils.UnipayPayResultListener {
	public UniWoPayer(Context context) {
		super(context);
		mFeeInfo = new FeeInfo();
		mFeeInfo.loadXmlFile(mContext, "feedata_uni_wo.xml");
	}

	@Override
	public void init() {
		// The flag text from the fee file must parse as an int. mInited is set right after the SDK
		// call, without waiting for any callback.
		int flag = Integer.parseInt(mFeeInfo.getFlag());
		Utils.getInstances().initSDK(mContext, flag);
		mInited = true;
	}

	@Override
	public int payType() {
		return 7;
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
			} else {
				String paycode = mFeeInfo.getFeeCodeByPrice(price);
				if (null != paycode && paycode.length() > 0) {
					Utils.getInstances().pay(mContext, paycode, this);
				}
			}
		}

		return result;
	}

	@Override
	public void PayResult(String payCode, int flag, String reson) {
		MDebug.Log("UniWo:PayResult, status flag = " + flag + " , reson="
				+ reson);

		// No trade id is available here, so TradeId is empty. Flags 9 and 15 count as success, 2
		// as failure and 3 as cancel; any other flag reaches no listener.
		HashMap<String, String> rmap = genarateMap("", reson, payCode);

		if (flag == 9
				|| flag == 15) {
			// 购买成功
			mResultListener.onSuccess(rmap);
		} else if (flag == 2) {
			// 购买失败
			mResultListener.onFailed(rmap);
		} else if (flag == 3) {
			// 取消购买
			mResultListener.onCancel(rmap);
		}
	}
}
