/*
 * Runs Updater.checkForUpdate against a local HttpServer that serves update XML and a fake APK, on
 * a game started with a Unicom SIM. The check returns the flag read from the XML: 2 for optional,
 * 1 for forced, 0 when the answer holds nothing usable. It also posts a dialog. Each test then
 * idles the main looper, presses buttons and polls until the background download finishes.
 * Together they cover the "later" paths, the signature check that comes before the installer
 * opens, an empty answer and a failed download.
 */
package com.google.offers.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valberia.bubblestory.GameApp;
import com.valberia.bubblestory.TestGame;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The update check from the running game, against a small HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
	/**
	 * Bound to loopback on a port the system picks, so no two runs compete for a fixed port.
	 */
	HttpServer server;
	/**
	 * Scheme, host and port of the server. It is put in front of every requested path and of each
	 * downurl in the XML.
	 */
	String base;
	ActivityController<GameApp> game;

	/**
	 * Answers every request on path with status 200 and the given body.
	 */
	void serve(String path, byte[] body) {
		server.createContext(path, exchange -> {
			// For the com.sun HttpServer, a length of -1 means no body at all, which the empty
			// answer needs; 0 would mean a chunked stream of unknown length.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	/**
	 * Builds an update answer whose downurl points back at this server, so the download stays
	 * local too. The flag goes in as text: flag 2 gives <flag>2</flag>.
	 */
	void serveUpdate(String path, int flag, String apk) {
		serve(path, ("<update><resultCode>0</resultCode><version>2.0</version><downurl>" + base + apk
				+ "</downurl><flag>" + flag + "</flag><tips>new levels</tips></update>")
				.getBytes(StandardCharsets.UTF_8));
	}

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, which the next line reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		serveUpdate("/optional.xml", 2, "/game.apk");
		serveUpdate("/forced.xml", 1, "/game.apk");
		// gone.xml points at a path that has no handler, so the server answers 404 and the
		// download fails.
		serveUpdate("/gone.xml", 1, "/missing.apk");
		serve("/empty.xml", new byte[0]);
		serve("/game.apk", new byte[10000]);
		// All handlers are registered before start, so every path exists by the time a request can
		// arrive.
		server.start();
		// 46001 is a Unicom code, so the game starts without China Mobile's opening screen.
		game = TestGame.start("46001");
	}

	@After
	public void stop() {
		server.stop(0);
		// The server is stopped at once, dropping any open exchange; the activity then goes
		// through full teardown, so PayHelper also receives onPause and onDestroy.
		game.pause().stop().destroy();
	}

	/**
	 * Checks the returned flag, runs the main-thread work that was posted so the dialog appears,
	 * and returns the newest alert dialog, which must be showing.
	 */
	static AlertDialog dialogAfter(int flag, int answer) {
		// The expected value comes first, so a failure reports the flag that the XML held.
		assertEquals(flag, answer);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Polls up to 500 times every 20 ms, about 10 seconds, and idles the main looper each round so
	 * that results posted by the download thread can run. It fails if done is still false at the
	 * end.
	 */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Returns the first shown ProgressDialog, which is the download's progress view, or null
	 * before the download has begun.
	 */
	static ProgressDialog progressDialog() {
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof ProgressDialog)
				return (ProgressDialog) shown;
		return null;
	}

	@Test
	public void optionalUpdateCanBeLeftForLater() throws Exception {
		// The optional answer carries flag 2, and its dialog's negative button reads 以后再说.
		AlertDialog dialog = dialogAfter(2, Updater.checkForUpdate(game.get(), base + "/optional.xml"));
		assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// Idling after the click lets any posted dismissal run before the dialog is checked.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// "later" on the download's progress dialog keeps the game running
		dialogAfter(2, Updater.checkForUpdate(game.get(), base + "/optional.xml"))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The progress dialog appears only after the download has started, so it is polled for
		// rather than expected at once.
		waitFor(() -> progressDialog() != null);
		// On an optional update, this button closes the progress dialog while the game stays open.
		progressDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progressDialog().isShowing());
		assertFalse(game.get().isFinishing());
	}

	@Test
	public void forcedUpdateDownloadsAndOpensTheInstallerWhenSignedAsThisApp() throws Exception {
		// The installed app gets signature 0a0b0c and the archive gets a different one, so this
		// first download must be refused.
		ShadowPackageManager packages = shadowOf(game.get().getPackageManager());
		Signature ours = new Signature("0a0b0c");
		packages.getInternalMutablePackageInfo("com.valberia.bubblestory").signatures = new Signature[] { ours };
		// Where the download is expected: under GCUpdate in external storage, named like the last
		// segment of downurl.
		File apk = new File(Environment.getExternalStorageDirectory(), "GCUpdate/game.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.valberia.bubblestory";
		archive.signatures = new Signature[] { new Signature("0d0e0f") };
		// Registered by path before the file exists, so the shadow package manager can answer
		// whenever the archive is inspected.
		packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		AlertDialog dialog = dialogAfter(1, Updater.checkForUpdate(game.get(), base + "/forced.xml"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A rejected signature ends in a dialog titled 更新失败, the same title that a failed download
		// gets.
		waitFor(() -> "更新失败".equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		// No installer was opened and the file was deleted, so an APK with the wrong signature is
		// not kept.
		assertNull(shadowOf(game.get()).getNextStartedActivity());
		assertFalse(apk.exists());

		// The signatures now match. The same archive info object is still registered, so changing
		// its field is enough.
		archive.signatures = new Signature[] { ours };
		dialog = dialogAfter(1, Updater.checkForUpdate(game.get(), base + "/forced.xml"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peek leaves the intent in the queue, so the next line can take it.
		waitFor(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
		Intent installer = shadowOf(game.get()).getNextStartedActivity();

		// 10000 bytes on disk shows that the whole served body was saved before the installer
		// started.
		assertEquals(10000, apk.length());
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// On a forced update, the progress dialog is still among the shown dialogs when the
		// installer opens.
		assertTrue(progressDialog() != null);
	}

	@Test
	public void emptyAnswerShowsNothingAndAFailedDownloadSaysSo() throws Exception {
		// An empty body gives 0 and shows no dialog at all.
		assertEquals(0, Updater.checkForUpdate(game.get(), base + "/empty.xml"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// gone.xml describes a forced update whose APK path is not served.
		AlertDialog dialog = dialogAfter(1, Updater.checkForUpdate(game.get(), base + "/gone.xml"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "更新失败".equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		// The failure dialog stays up and no installer is started.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(game.get()).getNextStartedActivity());
	}
}
