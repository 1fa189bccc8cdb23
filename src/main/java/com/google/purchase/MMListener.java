/*
 * Receives the purchase SDK's callbacks for a screen whose context is an UpPayActivity. Only
 * onInitFinish acts, by logging the init result code with its reason text and cancelling the
 * activity's timer; every other callback ignores its arguments.
 */
package com.google.purchase;

import android.content.Context;
import android.util.Log;

import com.google.purchase.uppay.UpPayActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MMListener implements OnPurchaseListener{

	 	private final String TAG="MmListener";
	 	
	    Context mContext = null;
	    public MMListener(Context ctx)
	    {
	    	mContext = ctx;
	    }
	    
	    @Override
		public void onAfterApply() {

		}

	    
		@Override
		public void onAfterDownload() {

		}

		@Override
		public void onBeforeApply() {

		}
		
		@Override
		public void onBillingFinish(int code, HashMap result) {

		}

		@Override
		public void onBeforeDownload() {

		}

		@Override
		public void onInitFinish(int code) {
			// The context passed to the constructor must be an UpPayActivity, or this cast throws
			// ClassCastException.
			UpPayActivity pUp = (UpPayActivity)mContext;
			
			String strLog = "initFinish:code=" + code + ",reson=" + Purchase.getReason(code);
			
			Log.i(TAG, strLog);
			
			pUp.timerCancle();
		}

		@Override
		public void onQueryFinish(int code, HashMap result) {

		}

		@Override
		public void onUnsubscribeFinish(int code) {

		}		
	
}
