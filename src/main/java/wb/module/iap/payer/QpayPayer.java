/*
 * Sells fee points through the qpay Purchase SDK. init reads the product id from Util and the app
 * key from the manifest metadata, then starts the SDK's asynchronous init. onInitFinish marks the
 * payer ready and hands control back to PayHelper. payById orders the fee point's code with the
 * active IMSI and project id. onBillingFinish records the pay mode, builds the result map and
 * reports to the listener saved by payById. Unlike the fixed-type payers, payType comes from the
 * last billing result.
 */
package wb.module.iap.payer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.daemonservice.MMPayUtils;
import com.google.daemonservice.Util;
import com.google.purchase.FeeInfo;
import com.google.purchase.OnPurchaseListener;
import com.google.purchase.Purchase;

import java.util.HashMap;

import wb.module.extra.MDebug;
import wb.module.iap.PayHelper;
import wb.module.iap.PayResultListener;

public class QpayPayer extends Payer implements OnPurchaseListener {
    /**
     * Starts at 0 and is replaced by the Paymode of each billing result, so PayType reads 0 until
     * the first payment finishes.
     */
    int mPayType = 0;
    
    public QpayPayer(Context context) {
        super(context);
        
        mFeeInfo = new FeeInfo();
        mFeeInfo.loadXmlFile(context, "feedata_qpay.xml");
    }

    @Override
    public void init() {
        if (mContext != null) {
            int appid = Util.gbmcGetProductId();
            String appkey = getApplicationMetaData(mContext, "com.google.purchase.appkey");
            
            Purchase qpayPurchase = Purchase.getInstance();

            // Setup failures are only printed, which leaves mInited false, so later payments
            // return -1.
            try {
                qpayPurchase.setAppInfo("" + appid, appkey);
                qpayPurchase.init(mContext, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int payType() {
        return mPayType;
    }

    @Override
    public int payById(int payId, PayResultListener resultListener) {
    	int result = super.payById(payId, resultListener);

        if (!mInited) {
        	result = -1;
        }
        else if (payId >= mFeeInfo.getFeeNumber()) {
        	result = -2;
        }
        else {
            int price = mFeeInfo.getPriceByIndex(payId);
            if (price < 0) {
            	result = -2;
            } 
            else {
                String payCode = mFeeInfo.getFeeCodeByPrice(price);
                int projectId = Util.gbmcGetProjectId();
                String imsi = Util.gbmcGetActiveImsi();

                try {
                	// Any exception from ordering is printed, and the method still returns 0.
                	Purchase.getInstance().order(mContext, payCode, imsi, projectId + "", this);
                } 
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        return result;
    }

    private String getApplicationMetaData(Context context, String key) {
        String appkey = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            
            if (null != applicationInfo && applicationInfo.metaData != null) {
                // An unknown package or missing metadata leaves the result as an empty string,
                // while a bundle without the key gives null.
                appkey = (String) applicationInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return appkey;
    }

    @Override
    public void onBillingFinish(int resultCode, HashMap orderInfo) {
    	MDebug.Log("qpay:billing finish, status code = " + resultCode);

        String payCode = (String) orderInfo.get("Paycode");
        String tradeId = (String) orderInfo.get("TradeID");
        // The pay mode must be numeric text. It is stored before genarateMap runs so that the
        // map's PayType matches this payment.
        String payMode = (String) orderInfo.get("Paymode");
        if (payMode != null) {
            mPayType = Integer.parseInt(payMode);
        }

        HashMap<String, String> rmap = genarateMap(tradeId, Purchase.getReason(resultCode), payCode);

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
        mInited = true;
        MDebug.Log("qpay:init finish,statuscode=" + code + Purchase.getReason(code));
        // Passes the qpay switcher back to PayHelper once this SDK has reported in, whatever the
        // status code.
        PayHelper.getInstance().intSdkByType(MMPayUtils.Switcher.qpayOnOff);
    }
}
