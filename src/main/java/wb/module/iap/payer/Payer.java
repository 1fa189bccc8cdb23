/*
 * Shared base for the carrier payers, holding the context, the fee table each subclass loads, the
 * ready flag, and the pay id and listener of the current payment. Subclasses call payById here
 * first so their asynchronous callbacks can read mPayId and mResultListener, and they build every
 * result map through genarateMap.
 */
package wb.module.iap.payer;

import android.content.Context;

import com.google.purchase.FeeInfo;

import java.util.HashMap;

import wb.module.iap.PayResultListener;

public abstract class Payer {
	Context mContext;

	boolean mInited = false;
	int mPayId;
	
	FeeInfo mFeeInfo;
	
	PayResultListener mResultListener;

	public Payer(Context context) {
		mContext = context;
	}
	
	public abstract void init();
	public abstract int payType();
	
	public int payById(int payId, PayResultListener resultListener) {
		mPayId = payId;
		mResultListener = resultListener;
		
		return 0;
	}
	
	public String getFeePoints() {
		String str = "";

		if(null != mFeeInfo)
		{
			for (int i = 0; i < mFeeInfo.getFeeNumber(); i++) {
				// Each price is followed by a comma, the last one included, e.g. prices 100 and
				// 200 give "100,200,".
				str += mFeeInfo.getPriceByIndex(i) + ",";
			}
			return str;
		}else
			return str;
	}
	
	public int getIndexByPrice(int price) {
		int ret = -1;
		
		// Returns the first index whose price matches, or -1; mFeeInfo must already be set.
		for (int i = 0; i < mFeeInfo.getFeeNumber(); i++) {
			if (price == mFeeInfo.getPriceByIndex(i)) {
				ret = i;
				break;
			}
		}
		
		return ret;
	}
	
    protected HashMap<String, String> genarateMap(String tradeId, String reason, String payCode) {
    	HashMap<String, String> map = new HashMap<String, String>();
    	
        // PayType is read at call time, so a payer whose type changes reports its current value.
        map.put("PayType", "" + payType());
        map.put("PayId", "" + mPayId);
        
        map.put("TradeId", tradeId);
        map.put("Reason", reason);
        map.put("PayCode", payCode);
        
        return map;
    }
}
