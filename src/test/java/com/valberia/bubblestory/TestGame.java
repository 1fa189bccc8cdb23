/*
 * Sets the SIM operator on the shadow TelephonyManager, grants the phone-state permission, and
 * brings GameApp through create, start and resume. If GameApp hands off to China Mobile's opening
 * screen, it is relaunched from there.
 */
package com.valberia.bubblestory;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.ui.GameOpenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as a phone with the given SIM operator would, for the tests. */
public final class TestGame {
	public static ActivityController<GameApp> start(String simOperator) {
		Application app = RuntimeEnvironment.getApplication();
		// Set before the activity exists, because pay init during onCreate reads the operator.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		// Granted so that subscriber-id and device-id reads succeed instead of throwing
		// SecurityException.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityController<GameApp> game = Robolectric.buildActivity(GameApp.class).setup();
		// Finishing right after setup means the game handed off, as happens for 46000 and 46007;
		// the intent it started is the opening screen.
		if (game.get().isFinishing()) {
			// China Mobile's game billing opens first, then starts the game again.
			Intent open = shadowOf(game.get()).getNextStartedActivity();
			game.destroy();
			Activity opening = Robolectric.buildActivity(GameOpenActivity.class, open).setup().get();
			// The intent that the opening activity starts relaunches GameApp. The fresh controller
			// replaces the first one and is returned.
			game = Robolectric.buildActivity(GameApp.class, shadowOf(opening).getNextStartedActivity()).setup();
		}
		// Runs the work posted during startup, so the caller gets a game that has settled.
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}
}
