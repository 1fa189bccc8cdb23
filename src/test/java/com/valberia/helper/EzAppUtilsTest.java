/*
 * Calls EzAppUtils' static entry points on a game started with a Unicom SIM and checks what they
 * start, show or return. Market links go to the Play Store when it can handle them, and otherwise
 * to any viewer. Web APK downloads go to external storage and open the installer only when the
 * archive is signed like the installed app. Package and device queries, ad state and sharing are
 * covered too, and the analytics calls must run without error.
 */
package com.valberia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.valberia.bubblestory.GameApp;
import com.valberia.bubblestory.TestGame;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** EzAppUtils' calls, as the native engine makes them on the running game. */
@RunWith(RobolectricTestRunner.class)
public class EzAppUtilsTest {
	/**
	 * A market link for this game's own package, used wherever a store link is needed.
	 */
	static final String MARKET_URL = "market://details?id=com.valberia.bubblestory";
	ActivityController<GameApp> game;
	/**
	 * Shadow of the game's package manager, used to register handlers, installed packages and
	 * archive info.
	 */
	ShadowPackageManager packages;

	@Before
	public void start() {
		game = TestGame.start("46001");
		packages = shadowOf(game.get().getPackageManager());
	}

	@After
	public void quit() {
		game.pause().stop().destroy();
	}

	/**
	 * Registers packageName as able to view url, so resolving an ACTION_VIEW intent for that url
	 * finds it.
	 */
	void canView(String url, String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
	}

	/**
	 * Takes the next queued started intent, or null if nothing has started since the last take.
	 */
	Intent started() {
		return shadowOf(game.get()).getNextStartedActivity();
	}

	@Test
	public void marketLinksOpenTheMarketElseTheViewer() {
		// With only a browser able to handle the link, the intent has no component and is resolved
		// by its data alone.
		canView(MARKET_URL, "com.android.browser");
		EzAppUtils.invokeURLOnMarket(MARKET_URL);
		Intent plain = started();
		assertNull(plain.getComponent());
		assertEquals(Uri.parse(MARKET_URL), plain.getData());

		// Once the Play Store package can view the link, rate targets that package explicitly.
		canView(MARKET_URL, "com.android.vending");
		EzAppUtils.rate(MARKET_URL);
		assertEquals("com.android.vending", started().getComponent().getPackageName());

		// An update dialog given a market link and true also opens the store.
		EzAppUtils.showUpdateDialog(MARKET_URL, true);
		clickUpdate();
		assertEquals("com.android.vending", started().getComponent().getPackageName());

		// With external storage removed the APK cannot be saved, so the update falls back to
		// opening its url in a viewer.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		EzAppUtils.showUpdateDialog("http://127.0.0.1/bubble.apk", false);
		clickUpdate();
		Intent browser = started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/bubble.apk"), browser.getData());
	}

	/**
	 * Presses the positive button of the newest dialog and runs the work that the press posts.
	 */
	static void clickUpdate() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Downloads base/name.apk through invokeURLOnWeb. The progress bar must show at once and is
	 * polled up to 500 times every 20 ms until it closes. The saved file, named name without .apk,
	 * must then hold all 5000 bytes.
	 */
	void download(String base, String name) throws InterruptedException {
		EzAppUtils.invokeURLOnWeb(base + "/" + name + ".apk");
		assertTrue(EzAppUtils.mProgressBar.isShowing());
		for (int i = 0; i < 500 && EzAppUtils.mProgressBar.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(EzAppUtils.mProgressBar.isShowing());
		assertEquals(5000, new File(Environment.getExternalStorageDirectory(), name).length());
	}

	@Test
	public void webDownloadIsInstalledOnlyWhenSignedAsThisApp() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every path answers with the same 5000 zero bytes, sent with a fixed length.
			exchange.sendResponseHeaders(200, 5000);
			exchange.getResponseBody().write(new byte[5000]);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Storage is mounted, so the download is saved rather than handed to a viewer.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Signature ours = new Signature("0a0b0c");
		packages.getInternalMutablePackageInfo("com.valberia.bubblestory").signatures = new Signature[] { ours };
		File external = Environment.getExternalStorageDirectory();
		// "other" gets a foreign signature and "bubble" gets the app's own; each is registered
		// under the path it will be saved to.
		for (String name : new String[] { "other", "bubble" }) {
			PackageInfo archive = new PackageInfo();
			archive.packageName = "com.valberia.bubblestory";
			archive.signatures = new Signature[] { name.equals("bubble") ? ours : new Signature("0d0e0f") };
			packages.setPackageArchiveInfo(new File(external, name).getAbsolutePath(), archive);
		}
		try {
			download(base, "other");
			// The foreign-signed download opened no installer.
			assertNull(started());
			download(base, "bubble");
			Intent install = started();
			// The installer intent points at the saved file and carries the APK MIME type.
			assertEquals(Uri.fromFile(new File(external, "bubble")), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			// Stopped in finally, so a failed assertion does not leave the port bound.
			server.stop(0);
		}
	}

	@Test
	public void packageAndDeviceQueries() {
		// Both getGameVersion and the version code of this package read 1 here.
		assertEquals(1, EzAppUtils.getGameVersion());
		assertEquals(1, EzAppUtils.getLocalPackageVerCode("com.valberia.bubblestory"));
		// The market counts as present only after a package named com.android.vending is installed
		// in the shadow manager.
		assertFalse(EzAppUtils.isGoogleMarketExisted());
		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		packages.installPackage(market);
		assertTrue(EzAppUtils.isGoogleMarketExisted());
		assertTrue(EzAppUtils.isGameInstalled("com.android.vending"));
		assertFalse(EzAppUtils.isGameInstalled("com.valberia.other"));

		TelephonyManager phone = game.get().getSystemService(TelephonyManager.class);
		// A device id is returned as it is; with none set, getIMEI falls back to ANDROID_ID.
		shadowOf(phone).setDeviceId("860000000000001");
		assertEquals("860000000000001", EzAppUtils.getIMEI());
		shadowOf(phone).setDeviceId(null);
		Settings.Secure.putString(game.get().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", EzAppUtils.getIMEI());
		// The cache path comes back with a trailing slash.
		assertTrue(EzAppUtils.getCachePath().endsWith("/"));
	}

	@Test
	public void adsAndShare() {
		// Top and bottom ads both count as shown. No full-screen ad is ready, so showFullAd
		// returns false.
		EzAppUtils.showAdTop();
		assertTrue(EzAppUtils.isAdShown());
		EzAppUtils.hideAd();
		assertFalse(EzAppUtils.isAdShown());
		EzAppUtils.showAdBottom();
		assertTrue(EzAppUtils.isAdShown());
		assertFalse(EzAppUtils.isFullAdReady());
		assertFalse(EzAppUtils.showFullAd());

		// share wraps an ACTION_SEND, with the url as its text, inside a chooser intent.
		EzAppUtils.share("Bubble", "http://game.example/s");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://game.example/s", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void umengCallsReachTheAgent() {
		// Analytics events with and without a value, a payment, and an item bought and used. This
		// passes if none of them throws and the posted work runs.
		EzAppUtils.umengMsg("app_open");
		EzAppUtils.umengMsg("level_start", "1");
		EzAppUtils.umengMsg("level_pass", "1");
		EzAppUtils.umengMsg("level_fail", "2");
		EzAppUtils.umengPay(6.0, 600, 1);
		EzAppUtils.umengBuy("bomb", 2, 100);
		EzAppUtils.umengUse("bomb", 1, 100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
