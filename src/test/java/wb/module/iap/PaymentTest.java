/*
 * Buys items through EzAppUtils.onIAP and PayHelper.payIAP on games started with different SIM
 * operators, so PayHelper picks the MM or GM payer for China Mobile, the Unicom payer, the Telecom
 * payer or qpay. Each fake payment SDK is told in advance whether to succeed. Success is read from
 * the log: a line under the tag game that starts with "credited item N ". The log is cleared
 * before each test, so credits from earlier tests are not counted.
 */
package wb.module.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.ui.GameOpenActivity;

import com.estore.ui.CTEStoreSDKActivity;
import com.unicom.dcLoader.Utils;
import com.valberia.bubblestory.GameApp;
import com.valberia.bubblestory.TestGame;
import com.valberia.helper.EzAppUtils;
import com.valberia.helper.PurchaseListener;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import wb.module.iap.payer.GmPayer;

/** Buying from the running game through each payer, as EzAppUtils.onIAP does. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	ActivityController<GameApp> game;

	@Before
	public void clearLog() {
		ShadowLog.clear();
	}

	@After
	public void quit() {
		game.pause().stop().destroy();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * True when any log line under game starts with "credited item " + item + " "; the trailing
	 * space keeps item 1 from matching item 12.
	 */
	static boolean credited(int item) {
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("game"))
			if (log.msg.startsWith("credited item " + item + " "))
				return true;
		return false;
	}

	/**
	 * Looks for an exact match of a whole message under tag.
	 */
	static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(tag))
			if (log.msg.equals(msg))
				return true;
		return false;
	}

	@Test
	public void chinaMobileBuysThroughMm() {
		game = TestGame.start("46000");
		// MM is set to fail: the purchase shows a 支付失败 toast and credits nothing.
		mm.purchasesdk.Purchase.setPaid(false);
		EzAppUtils.onIAP(0, 0);
		idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(credited(0));

		// With MM paying, item 2 is credited.
		mm.purchasesdk.Purchase.setPaid(true);
		EzAppUtils.onIAP(2, 0);
		idle();
		assertTrue(credited(2));
	}

	@Test
	public void chinaMobileWithOnlyGmHandsOffThenBuysThroughGm() throws Exception {
		// mInited is reset through reflection so that PayHelper runs its first-time setup again
		// here, even if another test already ran it.
		Field handedOff = PayHelper.class.getDeclaredField("mInited");
		handedOff.setAccessible(true);
		handedOff.set(null, false);
		// 46007 is one of the China Mobile codes, so the game hands off to GameOpenActivity on its
		// first start.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46007");
		mm.purchasesdk.Purchase.setPaid(false);
		game = Robolectric.buildActivity(GameApp.class).setup();
		assertTrue(game.get().isFinishing());
		Intent open = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(GameOpenActivity.class.getName(), open.getComponent().getClassName());
		// The first activity is torn down fully before the relaunch.
		game.pause().stop().destroy();

		Activity opening = Robolectric.buildActivity(GameOpenActivity.class, open).setup().get();
		// Only created, not started, so the GM config can be loaded before onStart and onResume
		// reach PayHelper.
		game = Robolectric.buildActivity(GameApp.class, shadowOf(opening).getNextStartedActivity()).create();
		// Loading UserGm.config makes PayHelper use GmPayer, which is checked below.
		PayHelper.getInstance().mUserCfg.loadConfigFromAssets(game.get(), "UserGm.config");
		game.start().resume();
		idle();
		GameInterface.setPaid(true);
		EzAppUtils.onIAP(1, 0);
		idle();
		assertTrue(PayHelper.getInstance().mGMPayer instanceof GmPayer);
		assertTrue(credited(1));
	}

	@Test
	public void unicomAndTelecomBuy() {
		game = TestGame.start("46001");
		// With the Unicom SDK paying, item 1 is credited.
		Utils.setPaid(true);
		EzAppUtils.onIAP(1, 0);
		idle();
		assertTrue(credited(1));
		game.pause().stop().destroy();

		// 46003 is a Telecom code; its payment runs through a store activity started for a result.
		game = TestGame.start("46003");
		EzAppUtils.onIAP(2, 0);
		Intent pay = shadowOf(game.get()).getNextStartedActivityForResult().intent;
		shadowOf(game.get()).receiveResult(pay, Activity.RESULT_CANCELED, null); // backed out of the store
		// A cancelled result gives no credit and no toast.
		assertFalse(credited(2));
		assertNull(ShadowToast.getTextOfLatestToast());

		CTEStoreSDKActivity.setPaid(true);
		EzAppUtils.onIAP(2, 0);
		pay = shadowOf(game.get()).getNextStartedActivityForResult().intent;
		// Item 2 is sent to the store as appcode TOOL3.
		assertEquals("TOOL3", pay.getStringExtra("appcode"));
		// Running the store activity yields its result code and intent, which are passed back to
		// the game as the activity result.
		Activity store = Robolectric.buildActivity(CTEStoreSDKActivity.class, pay).setup().get();
		shadowOf(game.get()).receiveResult(pay, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		assertTrue(credited(2));
	}

	@Test
	public void qpayByTypeAndTheErrorCodes() {
		game = TestGame.start("46001");
		com.google.purchase.Purchase.setPaid(true);
		// With an explicit type of 2 the call returns 0 and item 0 is credited.
		assertEquals(0, PayHelper.getInstance().payIAP(0, 2, new PurchaseListener()));
		idle();
		assertTrue(credited(0));
		// Item 3 gives -2, and type 6 gives -3.
		assertEquals(-2, PayHelper.getInstance().payIAP(3, 2, new PurchaseListener()));
		assertEquals(-3, PayHelper.getInstance().payIAP(0, 6, new PurchaseListener()));
		game.pause().stop().destroy();

		// 310260 matches no listed operator, and payIAP without a type then returns -3.
		game = TestGame.start("310260");
		assertEquals(-3, PayHelper.getInstance().payIAP(0, new PurchaseListener()));
	}

	@Test
	public void mobileAgentFollowsTheGameOnlyWhenContainsMm() {
		game = TestGame.start("46001");
		// With the default config, pause and resume each reach MobileAgent, which logs onPause and
		// onResume.
		game.pause().resume();
		assertTrue(logged("MobileAgent", "onPause"));
		assertTrue(logged("MobileAgent", "onResume"));

		// After UserGm.config is loaded, the same lifecycle logs nothing under MobileAgent.
		PayHelper.getInstance().mUserCfg.loadConfigFromAssets(game.get(), "UserGm.config");
		ShadowLog.clear();
		game.pause().resume();
		assertTrue(ShadowLog.getLogsForTag("MobileAgent").isEmpty());
	}
}
