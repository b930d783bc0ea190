/*
 * Robolectric tests that drive the platform layer against the local NaNoServer and check the text
 * lines a game hears, such as "init 1 ..." and "login 4 <userId>". Most tests reach a logged-in
 * game through TestGame.loggedIn(). They then wait with until() for an expected line or server
 * call. The server and the UC SDK singleton are shared by all tests, so tests that stop the server
 * or change the SDK state restore them in finally blocks.
 */
package com.lanrinex.nanobox;

import static com.lanrinex.nanobox.TestGame.heardLine;
import static com.lanrinex.nanobox.TestGame.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanrinex.nanobox.example.GameActivity;
import com.lanrinex.nanobox.platform.NaNoPlatform;

import java.util.Arrays;
import java.util.List;

import nanoserver.NaNoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	@Test
	public void initAnswersAfterItReturnedThenTheGameLogsInWithTheServersUser() throws Exception {
		// The server must be up before setup, or the login could not be checked and would be heard
		// as "login 5 null".
		NaNoServer.start();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Setup returns before init answers, so nothing has been heard yet.
		assertTrue(game.heard.lines.isEmpty());
		until(() -> heardLine(game.heard, "login "));
		assertEquals("init 1 uc sdk init success", game.heard.lines.get(0));
		String userId = NaNoSDK.getInstance().getLoginResult().getUserId();
		// The server's user id is "u" followed by lowercase hex digits, for example "u3f9a".
		assertTrue(userId.matches("u[0-9a-f]+"));
		assertEquals("login 4 " + userId, game.heard.lines.get(1));
	}

	@Test
	public void withoutAListenerNothingIsSetUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NaNoPlatform.getInstance().init(activity, null);
		// With a null listener, init returns before handing the activity to the SDK.
		assertNotSame(activity, NaNoSDK.getInstance().getActivity());
	}

	@Test
	public void aLoginThatTheServerCannotCheckFails() throws Exception {
		GameActivity game = TestGame.loggedIn();
		// The server is stopped only after the first login succeeded, so just this second login
		// fails; finally restarts it for later tests.
		NaNoServer.stop();
		try {
			NaNoPlatform.getInstance().login(game);
			until(() -> game.heard.lines.size() == 3);
			assertEquals("login 5 null", game.heard.lines.get(2));
		} finally {
			NaNoServer.start();
		}
	}

	@Test
	public void aLoginBeforeUcInitIsToldSoAndGoesOnOnceInitSucceeds() throws Exception {
		NaNoServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameActivity.Heard heard = new GameActivity.Heard();
		NaNoPlatform.getInstance().init(activity, heard);
		NaNoPlatform.getInstance().login(activity);
		until(() -> heardLine(heard, "login "));
		// A login made before UC init finishes is first answered with "init 2", and the real init
		// success follows it.
		assertEquals("init 2 The sdk is not inited.", heard.lines.get(0));
		assertEquals("init 1 uc sdk init success", heard.lines.get(1));
		// The login asked UC to init once more, so its success is heard twice.
		assertTrue(heard.lines.get(heard.lines.size() - 1).startsWith("login 4 u"));
	}

	@Test
	public void logoutIsHeardAndBothCallsAreReported() throws Exception {
		// Clearing the recorded calls keeps earlier tests' requests out of the contains checks.
		NaNoServer.calls.clear();
		GameActivity game = TestGame.loggedIn();
		NaNoPlatform.getInstance().logout();
		until(() -> heardLine(game.heard, "logout") && NaNoServer.calls.contains("logout:require"));
		assertTrue(NaNoServer.calls.contains("login:require"));
	}

	@Test
	public void exitCancelledLeavesTheGameRunningAndTheAccountCentreDoesNothing() throws Exception {
		GameActivity game = TestGame.loggedIn();
		// Copying the lines fixes a snapshot, so the final assert shows that cancelling added
		// nothing.
		List<String> heardBefore = Arrays.asList(game.heard.lines.toArray(new String[0]));
		NaNoPlatform.getInstance().showAccountCenter();
		until(() -> true);
		// The account centre opens no dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		boolean[] exited = { false };
		NaNoPlatform.getInstance().exitSDK(() -> exited[0] = true);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The negative button cancels the exit, so the exit callback must stay unset.
		SplashActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		until(() -> true);
		assertFalse(exited[0]);
		assertFalse(game.isFinishing());
		assertEquals(heardBefore, game.heard.lines);
	}

	@Test
	public void aPermissionIsAskedWithTheGamesCodeAndReportedOnceGranted() throws Exception {
		GameActivity game = TestGame.loggedIn();
		NaNoPlatform.getInstance().requestPermission(game, 7, Manifest.permission.CAMERA);
		until(() -> shadowOf(game).getLastRequestedPermission() != null);
		assertEquals(7, shadowOf(game).getLastRequestedPermission().requestCode);
		assertFalse(heardLine(game.heard, "permission"));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// 0 is PackageManager.PERMISSION_GRANTED, and the result is delivered by hand with the
		// game's code 7.
		game.onRequestPermissionsResult(7, new String[] { Manifest.permission.CAMERA }, new int[] { 0 });
		assertTrue(game.heard.lines.contains("permission 7 android.permission.CAMERA"));
		// Once the permission is granted, a second request is reported with its own code 8.
		NaNoPlatform.getInstance().requestPermission(game, 8, Manifest.permission.CAMERA);
		until(() -> game.heard.lines.contains("permission 8 android.permission.CAMERA"));
	}

	@Test
	public void aGameBroughtToFrontIsFinishedWithoutUcInit() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		try {
			assertTrue(game.isFinishing());
			// Repeated waits give any pending init time to answer; the finished duplicate must
			// still hear nothing.
			for (int i = 0; i < 20; i++) {
				until(() -> true);
			}
			assertTrue(game.heard.lines.isEmpty());
		} finally {
			// The duplicate is never destroyed here, so UCSDK still marks it and waits on its init;
			// later tests start a new game.
			ReflectionHelpers.setField(UCSDK.getInstance(), "mRepeatCreate", false);
			ReflectionHelpers.setField(UCSDK.getInstance(), "state", UCSDK.SDKState.StateDefault);
		}
	}
}
