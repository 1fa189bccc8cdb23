/*
 * Routes in-app payment requests to one of several carrier or third-party payer SDKs, held by a
 * process-wide singleton. initIAP must run first: it loads UserConfig from assets and reads the
 * SIM operator, which payer selection needs, then either hands off to GameOpenActivity or sets the
 * shared Util and Param contexts and starts the QpayPayer. Later payIAP calls map a type number
 * (by default MMPayUtils.Switcher.qpayOnOff) to a payer, creating each payer lazily and reusing it
 * afterwards.
 */
package wb.module.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cmgame.billing.ui.GameOpenActivity;

import com.chinaMobile.MobileAgent;
import com.google.daemonservice.MMPayUtils;
import com.google.daemonservice.Param;
import com.google.daemonservice.Util;
import com.google.offers.GCOffers;
import com.google.purchase.mmsms.SmsPay;

import wb.module.iap.payer.CTEStorePayer;
import wb.module.iap.payer.GmPayer;
import wb.module.iap.payer.MmPayer;
import wb.module.iap.payer.Payer;
import wb.module.iap.payer.QpayPayer;
import wb.module.iap.payer.UniWoPayer;

public class PayHelper {
	public static PayHelper getInstance() {
		if (INSTANCE == null)
			INSTANCE = new PayHelper();
		return INSTANCE;
	}

	/**
	 * Returns 0 when it launches GameOpenActivity and finishes cxt, which must then be an
	 * Activity; mInited limits this to the first such call, so a later call takes the other branch
	 * and returns 1.
	 */
	public int initIAP(Context cxt) {
		boolean ret = true;
		mUserCfg = new UserConfig(cxt);

		mOperator = SmsPay.getSimOperator(cxt);
		if (mOperator.equals("SZX") && mUserCfg.isSupportGM() && !mInited) {
			mInited = true;
			ret = false;
			Intent launchIntent = new Intent(cxt, GameOpenActivity.class);
			cxt.startActivity(launchIntent);
			((Activity) cxt).finish();
		} else {
			Util.context = cxt;
			Param.context = cxt;
			if (mQpayer == null)
				mQpayer = new QpayPayer(cxt);
			mQpayer.init();
			// Payers built later take Util.context, which is set only in this branch.
			int pid = Util.gbmcGetProjectId();
			MMPayUtils.sendChannelId(cxt, pid + "");
			GCOffers.getInstance().init(cxt);
		}

		return ret ? 1 : 0;
	}

	// the corresponse to the static mobileagent method.
	public void onPause(Context cxt) {
		// mUserCfg is set only by initIAP, so this needs initIAP to have run on the current
		// instance.
		if (mUserCfg.isContainsMM())
			MobileAgent.onPause(cxt);
	}

	// the corresponse to the static mobileagent method.
	public void onResume(Context cxt) {
		if (mUserCfg.isContainsMM())
			MobileAgent.onResume(cxt);
	}

	public void onDestroy(Context cxt) {
		// Only the reference is dropped; mInited is static and stays, and the next getInstance
		// builds an instance that needs initIAP again.
		INSTANCE = null;

	}

	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		int paytype = MMPayUtils.Switcher.qpayOnOff;
		Payer payer = getPayerByType(paytype);
		// Results are forwarded only when the current switch resolves to the CTE payer: type 5, or
		// 0 or 1 on a TELECOM SIM with SupportCTE set.
		if (payer != null && payer instanceof CTEStorePayer)
			((CTEStorePayer) payer).onActivityResult(reqCode, resultCode, data);
	}

	public int payIAP(int id, PayResultListener listner) {
		int type = MMPayUtils.Switcher.qpayOnOff;
		return payIAP(id, type, listner);
	}

	public int payIAP(int id, int paytype, PayResultListener listner) {
		Payer payer = getPayerByType(paytype);
		// -3 means no payer matched, for example type 0 on a UNICOM SIM whose config lacks
		// SupportUnionWo, or a type outside 0 to 5.
		if (payer != null)
			return payer.payById(id, listner);
		else
			return -3;
	}

	public void intSdkByType(int type) {
		Payer payer = getPayerByType(type);
		// mQpayer is skipped because initIAP has already initialised it.
		if (payer != null && payer != mQpayer)
			payer.init();
	}

	private Payer getOperatorsPayer() {
		Payer payer = null;
		// An SZX SIM prefers MM over GM when both are supported; any other operator string yields
		// null.
		if (mOperator.equals("SZX")) {
			if (mUserCfg.isSupportMM()) {
				if (mMmPayer == null)
					mMmPayer = new MmPayer(Util.context);
				payer = mMmPayer;
			} else if (mUserCfg.isSupportGM()) {
				if (mGMPayer == null)
					mGMPayer = new GmPayer(Util.context);
				payer = mGMPayer;
			}
		} else if (mOperator.equals("TELECOM")) {
			if (mUserCfg.isSupportCTE()) {
				if (mCTEStorePayer == null)
					mCTEStorePayer = new CTEStorePayer(Util.context);
				payer = mCTEStorePayer;
			}
		} else if (mOperator.equals("UNICOM")) {
			if (mUserCfg.isSupportUnionWo()) {
				if (mUniWoPayer == null)
					mUniWoPayer = new UniWoPayer(Util.context);
				payer = mUniWoPayer;
			}
		}
		return payer;
	}

	// 0 and 1 pick the payer by SIM operator; 2..5 select a fixed payer.
	private Payer getPayerByType(int type) {
		Payer payer = null;
		if (type == 1 || type == 0) {
			payer = getOperatorsPayer();
		} else if (type == 2) {
			payer = mQpayer;
		} else if (type == 3) {
			if (mGMPayer == null)
				mGMPayer = new GmPayer(Util.context);
			payer = mGMPayer;
		} else if (type == 4) {
			if (mUniWoPayer == null)
				mUniWoPayer = new UniWoPayer(Util.context);
			payer = mUniWoPayer;
		} else if (type == 5) {
			if (mCTEStorePayer == null)
				mCTEStorePayer = new CTEStorePayer(Util.context);
			payer = mCTEStorePayer;
		}

		return payer;
	}

	public boolean isGMPay() {
		// True only after initIAP has taken the GameOpenActivity launch branch.
		return mInited;
	}

	private static boolean mInited = false;
	private static PayHelper INSTANCE = new PayHelper();
	UserConfig mUserCfg;
	String mOperator;

	Payer mMmPayer;
	Payer mUniWoPayer;
	Payer mCTEStorePayer;
	Payer mGMPayer;
	Payer mQpayer;
}
