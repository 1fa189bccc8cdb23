// Stand-in for China Telecom's eStore billing screen (not available here). It charges nothing: it
// returns resultCode 1 (unpaid) unless a test's own call to setPaid(true) says otherwise (0).
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
	private static boolean paid;

	// For tests only.
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("resultCode", paid ? 0 : 1));
		finish();
	}
}
