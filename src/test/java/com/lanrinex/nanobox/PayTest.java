/*
 * Robolectric tests of the pay and role-data paths, run against a logged-in example game and the
 * NaNoServer test server. Each test starts logged in, with the server's call log cleared and the
 * pay double-click guard reset. Tests then wait with TestGame.until for effects that arrive from
 * worker threads: UC log lines, toasts, dialogs and server records.
 */
package com.lanrinex.nanobox;

import static com.lanrinex.nanobox.TestGame.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.lanrinex.nanobox.example.GameActivity;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.platform.NaNoPlatform;
import com.lanrinex.nanobox.plugin.NaNoPay;

import nanoserver.NaNoServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private GameActivity game;

	@Before
	public void loggedIn() throws Exception {
		game = TestGame.loggedIn();
		NaNoServer.calls.clear();
		// Without this, a pay within three seconds of the previous test's pay would be ignored.
		pastDoubleClickGuard();
	}

	/** The 3-second double-click guard is static and on the wall clock: start each pay past it. */
	private static void pastDoubleClickGuard() {
		ReflectionHelpers.setStaticField(NaNoPay.class, "lastClickTime", 0L);
	}

	private static PayParams valid() {
		PayParams p = new PayParams();
		p.setBuyNum(1);
		// 650 cents, which UC shows as amount 6.50 in the assertion below.
		p.setPrice(650);
		p.setExtData("ext");
		p.setProductId("gem60");
		p.setProductName("60 gems");
		p.setProductDesc("a bag of gems");
		p.setRoleId("r1");
		p.setRoleName("hero");
		p.setServerId("5");
		p.setServerName("s5");
		p.setOrderNo("game-order-1");
		p.setOrderName("gems");
		return p;
	}

	/**
	 * Returns the first message logged under the UCGameSdk tag that starts with prefix, or null;
	 * this is how the tests see what reached the UC SDK.
	 */
	private static String ucLog(String prefix) {
		return ShadowLog.getLogsForTag("UCGameSdk").stream().map(l -> l.msg).filter(m -> m.startsWith(prefix))
				.findFirst().orElse(null);
	}

	@Test
	public void payGetsATradeNumberAndReachesUcOnceWithinThreeSeconds() {
		int trades = NaNoServer.trades.size();
		NaNoPlatform.getInstance().pay(game, valid());
		// This second pay comes right after the first, inside the guard's window, so it must not
		// make a second trade.
		NaNoPlatform.getInstance().pay(game, valid());
		until(() -> ucLog("pay ") != null);
		assertEquals(trades + 1, NaNoServer.trades.size());
		// The record's first colon-separated field is checked as UC's cpOrderId and the second as
		// the pay sign.
		String[] trade = NaNoServer.trades.get(trades).split(":");

		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertTrue(progress instanceof ProgressDialog);
		// The progress dialog shown while the trade number is fetched must be dismissed by the
		// time UC is reached.
		assertFalse(progress.isShowing());
		AlertDialog uc = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("amount: 6.50\ncpOrderId: " + trade[0], shadowOf(uc).getMessage().toString());
		String pay = ucLog("pay ");
		assertTrue(pay, pay.contains("accountId=" + NaNoSDK.getInstance().getLoginResult().getUserId()));
		assertTrue(pay, pay.contains("signType=MD5"));
		assertTrue(pay, pay.contains("sign=" + trade[1]));
		// The pay report to the server arrives later and asynchronously, so it is awaited on its
		// own.
		until(() -> NaNoServer.calls.contains("pay:require"));
	}

	@Test
	public void thePayTaskLeavesNoIdleThreadBehind() throws Exception {
		// Snapshot of the live threads; any new executor thread named pool-N-thread-M must finish
		// within three seconds after the pay.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		NaNoPlatform.getInstance().pay(game, valid());
		until(() -> ucLog("pay ") != null);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().matches("pool-\\d+-thread-\\d+")) {
				thread.join(3000);
				assertFalse(thread.getName(), thread.isAlive());
			}
		}
	}

	@Test
	public void badParamsStopWithTheirToastBeforeTheServer() {
		int trades = NaNoServer.trades.size();
		PayParams twoItems = valid();
		twoItems.setBuyNum(2);
		NaNoPlatform.getInstance().pay(game, twoItems);
		// A buyNum other than 1 is refused with this toast.
		until(() -> "buyNum固定值为1".equals(ShadowToast.getTextOfLatestToast()));

		// Reset again because the first pay started a new guard window.
		pastDoubleClickGuard();
		PayParams noProduct = valid();
		noProduct.setProductId("");
		NaNoPlatform.getInstance().pay(game, noProduct);
		until(() -> "productId不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// Neither bad pay created a trade on the server.
		assertEquals(trades, NaNoServer.trades.size());
	}

	@Test
	public void withoutTheServerThePayStopsAndTheCachedUrlsAreCleared() throws Exception {
		// With the server down, the trade request fails, the pay stops with a toast, and the
		// cached URLs are cleared.
		NaNoServer.stop();
		try {
			NaNoPlatform.getInstance().pay(game, valid());
			until(() -> "获取tradeNo失败".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(game.getSharedPreferences("nano_cache", Context.MODE_PRIVATE).getAll().isEmpty());
			assertNull(ucLog("pay "));
		} finally {
			// Restarted in finally so that later tests still have a server.
			NaNoServer.start();
		}
	}

	@Test
	public void needSpWithoutItsPluginPaysAsUsual() throws Exception {
		// Turns on the NeedSP meta-data flag; with no SP plugin configured, the pay must still
		// reach UC.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData
				.putBoolean("NeedSP", true);
		NaNoPlatform.getInstance().pay(game, valid());
		until(() -> ucLog("pay ") != null);
	}

	@Test
	public void roleDataReachesUcOnlyWhenComplete() {
		UserExtraData data = new UserExtraData();
		// Type 3 with every field set is complete and is forwarded.
		data.setDataType(3);
		data.setRoleID("r1");
		data.setRoleName("hero");
		data.setRoleLevel("12");
		data.setRoleCreateTime(1700000000L);
		data.setServerID(5);
		data.setServerName("s5");
		NaNoPlatform.getInstance().submitExtraData(data);
		until(() -> ucLog("submitRoleData ") != null);
		String sent = ucLog("submitRoleData ");
		for (String pair : new String[] { "roleId=r1", "roleName=hero", "roleLevel=12", "roleCTime=1700000000",
				"zoneId=5", "zoneName=s5" }) {
			assertTrue(sent, sent.contains(pair));
		}
		until(() -> NaNoServer.calls.contains("TYPE_ENTER_GAME:require"));

		// Clears the logs so the final assertNull only sees what the incomplete submissions log.
		ShadowLog.reset();
		data.setDataType(4);
		// The same data sent as type 4 lacks roleLevelUpTime, so it stops with a toast and nothing
		// reaches UC.
		NaNoPlatform.getInstance().submitExtraData(data);
		until(() -> "TYPE_LEVEL_UP 缺少参数:[roleLevelUpTime]".equals(ShadowToast.getTextOfLatestToast()));
		data.setDataType(2);
		// Type 2 needs a non-empty roleName.
		data.setRoleName("");
		NaNoPlatform.getInstance().submitExtraData(data);
		until(() -> "TYPE_CREATE_ROLE 缺少参数:[roleName]".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ucLog("submitRoleData "));
	}
}
