/*
 * Checks that creating UpPayActivity arms its wait timer, and that once the main looper has run
 * MM's init answer the timer has been cancelled and the activity stays open.
 */
package com.google.purchase.uppay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpPayActivityTest {
	@Test
	public void mmInitAnswerCancelsTheWaitTimer() {
		UpPayActivity activity = Robolectric.buildActivity(UpPayActivity.class).create().get();
		assertNotNull(activity.mTimer);
		// The init answer is delivered through the main looper, so idling is what lets it reach
		// timerCancle.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.mTimer);
		assertFalse(activity.isFinishing());
	}
}
