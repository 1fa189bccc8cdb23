/*
 * Launches the game on a China Mobile SIM through TestGame, which passes through the carrier's
 * opening activity. It then calls EzAppUtils the way the engine does after loading, and checks
 * that the spinner was removed.
 */
package com.valberia.bubblestory;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valberia.helper.EzAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the game on a China Mobile SIM, then makes the calls the native engine makes once loaded. */
@RunWith(RobolectricTestRunner.class)
public class GameAppLauncher {
	@Test
	public void launch() {
		// Sends Robolectric's log output to the console so the launch can be followed.
		ShadowLog.stream = System.out;
		// Every media source gets default media info, so preloading the game's music does not fail
		// on an unknown data source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		GameApp game = TestGame.start("46000").get();
		// Compared by identity: instance must be the very activity that the launch returned.
		assertTrue(GameApp.instance == game);
		EzAppUtils.initService();
		EzAppUtils.clearLoading();
		assertNull(game.mLoadingView);
	}
}
