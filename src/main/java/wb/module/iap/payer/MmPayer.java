/*
 * Sells fee points through the mm Purchase SDK. init passes the app id and key from feedata.xml to
 * the shared Purchase instance and starts its asynchronous init. Only onInitFinish sets mInited,
 * so payById returns -1 until that callback arrives. payById orders the fee point's code and keeps
 * the trade id the SDK returns; onBillingFinish puts that id in the result it reports to the
 * listener saved by payById. The remaining callbacks are required by the interface and do nothing.
 */
package wb.module.iap.payer;

import android.content.Context;

import com.google.daemonservice.Util;
import com.google.purchase.FeeInfo;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import wb.module.extra.MDebug;
import wb.module.iap.PayResultListener;

public class MmPayer extends Payer implements OnPurchaseListener {
    String mTradeId;
    
    public MmPayer(Context context) {
        super(context);
        
        mFeeInfo = new FeeInfo();
        mFeeInfo.loadXmlFile(context, "feedata.xml");
    }

    @Override
    public void init() {
        if (mContext != null) {
            MDebug.Log("mmFeeInfo::Appid=" + mFeeInfo.getmAppId());
            Purchase mmPurchase = Purchase.getInstance();
            
            mmPurchase.setAppInfo(mFeeInfo.getmAppId(), mFeeInfo.getmAppKey());
            mmPurchase.init(mContext, this);
        }
    }

    @Override
    public int payType() {
        return 6;
    }
    
    @Override
    public int payById(int payId, PayResultListener resultListener) {
    	int result = super.payById(payId, resultListener);
        
        // Result codes are -1 before init has finished, -2 for an index past the table or a
        // negative price, and 0 otherwise, with the order already sent.
        if (!mInited) {
        	result = -1;
        }
        else if (payId >= mFeeInfo.getFeeNumber()) {
        	result = -2;
        }
        else {
            Purchase purchase = Purchase.getInstance();
            
            int price = mFeeInfo.getPriceByIndex(payId);
            if (price < 0) {
            	result = -2;
            } 
            else {
                String paycode = mFeeInfo.getFeeCodeByPrice(price);
                
                if (null != paycode && paycode.length() > 0) {
                    String imsi = Util.gbmcGetActiveImsi();
                    // The trade id is kept so onBillingFinish can put it in the result map; a
                    // second order placed before that callback overwrites it.
                    mTradeId = purchase.order(mContext, paycode, 1, imsi, false, this);
                }
            }
        }
        
        return result;
    }

    @Override
    public void onBillingFinish(int resultCode, HashMap orderInfo) {
    	MDebug.Log("mm:billing finish, status code = " + resultCode);
        String payCode = (String) orderInfo.get("Paycode");
        HashMap<String, String> rmap = genarateMap(mTradeId, Purchase.getReason(resultCode), payCode);

        // 102、104 为成功，401 为取消，其余为失败
        if (resultCode == 102 || resultCode == 104) {
            mResultListener.onSuccess(rmap);
        } else if (resultCode == 401) {
            mResultListener.onCancel(rmap);
        } else {
            mResultListener.onFailed(rmap);
        }
    }

    @Override
    public void onUnsubscribeFinish(int resultCode) {
    }

    @Override
    public void onQueryFinish(int resultCode, HashMap orderInfo) {
    }

    @Override
    public void onBeforeApply() {

    }

    @Override
    public void onAfterApply() {

    }

    @Override
    public void onBeforeDownload() {

    }

    @Override
    public void onAfterDownload() {

    }

    @Override
    public void onInitFinish(int code) {
        // Marks the payer ready whatever the status code is; the code is only logged together with
        // its reason text.
        mInited = true;
        MDebug.Log("mm:init finish, statuscode=" + code + Purchase.getReason(code));
    }
}
