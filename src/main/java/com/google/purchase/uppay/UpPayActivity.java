/*
 * Starts MM's purchase init with an MMListener and arms a 20-second Timer that finishes the
 * activity if it fires. timerCancle stops that timer; once the init answer has run on the main
 * looper, the timer is expected to be gone and the activity still open.
 */
package com.google.purchase.uppay;

import android.app.Activity;
import android.os.Bundle;

import com.google.purchase.MMListener;

import java.util.Timer;
import java.util.TimerTask;

import mm.purchasesdk.Purchase;

/**
 * Waits for MM's init; the activity closes itself if MM does not report in time.
 */
public class UpPayActivity extends Activity {
	static final long INIT_TIMEOUT = 20000;

	Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// A TimerTask runs on the Timer's own thread, so finish is posted back to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		}, INIT_TIMEOUT);
		// The timer is armed before init, so an init answer, however early, finds mTimer set and
		// can cancel it.
		Purchase.getInstance().init(this, new MMListener(this));
	}

	public void timerCancle() {
		if (mTimer != null) {
			mTimer.cancel();
			// Clearing the field makes a second call do nothing, and a null field is how the end
			// of the wait can be observed.
			mTimer = null;
		}
	}
}
