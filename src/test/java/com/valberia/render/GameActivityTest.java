/*
 * Calls GameActivity's features through EzAppUtils on a game started with a Unicom SIM: audio
 * preloading at engine init, WeChat sharing both with and without WeChat present, and the round
 * trip of the gift-code dialog.
 */
package com.valberia.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.valberia.bubblestory.GameApp;
import com.valberia.bubblestory.TestGame;
import com.valberia.helper.EzAppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** What the native engine asks of the game's activity through EzAppUtils. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	ActivityController<GameApp> game;

	@Before
	public void start() {
		game = TestGame.start("46001");
	}

	@After
	public void quit() {
		game.pause().stop().destroy();
	}

	@Test
	public void initServicePreloadsTheShippedMusicAndSounds() {
		// Default media info for every source lets the shadow MediaPlayer prepare asset
		// descriptors.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		EzAppUtils.initService();
		// initService preloads the shipped audio. music/bgm.mp3 must reach PREPARED, and the
		// sample id of sounds/click.ogg must be stored.
		assertEquals(ShadowMediaPlayer.State.PREPARED,
				shadowOf(GameActivity.mMusic.get("music/bgm.mp3")).getState());
		assertTrue(GameActivity.mEffects.containsKey("sounds/click.ogg"));
	}

	@Test
	public void shareToWxSendsTheTextToWeChatOrSaysItIsMissing() {
		// No handler for the WeChat send intent exists yet, so nothing starts and a toast says so.
		EzAppUtils.shareToWx("http://game.example/s", "Bubble", "come play");
		assertNull(shadowOf(game.get()).getNextStartedActivity());
		assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());

		// Built with the same action, package and type that shareToWx uses, so the registered
		// handler matches its resolveActivity call.
		Intent send = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("text/plain");
		ResolveInfo wx = new ResolveInfo();
		wx.activityInfo = new ActivityInfo();
		wx.activityInfo.packageName = "com.tencent.mm";
		wx.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
		shadowOf(game.get().getPackageManager()).addResolveInfoForIntent(send, wx);
		EzAppUtils.shareToWx("http://game.example/s", "Bubble", "come play");
		Intent shared = shadowOf(game.get()).getNextStartedActivity();
		assertEquals("com.tencent.mm", shared.getPackage());
		// Content, then the url, joined by one space.
		assertEquals("come play http://game.example/s", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void giftDialogSendsTheCodeToTheGameAndShowsItsReply() {
		EzAppUtils.showGiftDialog();
		// The dialog's view is the EditText that the code is typed into.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("XMAS2026");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(reply != ask && reply.isShowing());
		// The reply is a new dialog whose message is the string the game returned for the code.
		assertEquals("gift XMAS2026 accepted", shadowOf(reply).getMessage().toString());
	}
}
