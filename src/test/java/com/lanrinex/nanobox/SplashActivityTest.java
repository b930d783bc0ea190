/*
 * Robolectric tests of SplashActivity's storage-permission flow. When both permissions are already
 * granted, it starts GameActivity and finishes. Otherwise it shows a non-cancelable request dialog
 * that leads to the system request with code 999. A later denial shows a Tips dialog that asks
 * again when the rationale may be shown, and otherwise a dialog that offers app settings or
 * cancel. The tests read dialogs through ShadowAlertDialog and started activities through the
 * shadow's next started intent, and they deliver permission results by hand.
 */
package com.lanrinex.nanobox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.lanrinex.nanobox.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * The order matters: the system request is compared element by element with this array.
	 */
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };

	/** A dialog button's click reaches its listener through the main looper. */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void grantedPermissionsOpenTheGameAfterTheFade() {
		// The permissions are granted before the activity is built, so its check during setup
		// already sees them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void askingShowsTheRequestDialogThenTheSystemRequest() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Permissions Request", shadowOf(dialog).getTitle().toString());
		// A dialog that cannot be cancelled makes the user pick a button instead of dismissing it.
		assertFalse(shadowOf(dialog).isCancelable());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(999, shadowOf(splash).getLastRequestedPermission().requestCode);
		assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);

		// Robolectric never answers the system request itself; 0 is PERMISSION_GRANTED for each
		// permission.
		splash.onRequestPermissionsResult(999, STORAGE, new int[] { 0, 0 });
		assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDenialThatMayBeExplainedAsksAgain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		PackageManager pm = splash.getPackageManager();
		for (String p : STORAGE) {
			// When the rationale may be shown, a denial counts as one that can still be explained,
			// not as final.
			shadowOf(pm).setShouldShowRequestPermissionRationale(p, true);
		}
		// -1 is PERMISSION_DENIED for both permissions.
		splash.onRequestPermissionsResult(999, STORAGE, new int[] { -1, -1 });
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tips", shadowOf(tips).getTitle().toString());
		// The first dialog was never clicked, so no system request has happened yet; only the Tips
		// button may start one.
		assertNull(shadowOf(splash).getLastRequestedPermission());
		click(tips, DialogInterface.BUTTON_POSITIVE);
		assertEquals(999, shadowOf(splash).getLastRequestedPermission().requestCode);
	}

	@Test
	public void aFinalDenialOffersSettingsOrCancel() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// No rationale flag is set here, so this denial is treated as final and the settings
		// dialog appears.
		splash.onRequestPermissionsResult(999, STORAGE, new int[] { -1, -1 });
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		click(settings, DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		// The package URI makes the settings screen open this app's own details page.
		assertEquals("package:" + splash.getPackageName(), intent.getDataString());
		assertTrue(splash.isFinishing());

		// The first splash has finished, so the cancel path needs a fresh activity.
		SplashActivity other = Robolectric.buildActivity(SplashActivity.class).setup().get();
		other.onRequestPermissionsResult(999, STORAGE, new int[] { -1, -1 });
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(other.isFinishing());
		// Cancel finishes the splash without starting settings or the game.
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chinaGetsSimplifiedText() {
		// Nothing is granted, so setup alone shows the request dialog, whose title comes from the
		// zh-rCN resources.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("权限请求", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void taiwanGetsTraditionalText() {
		// The same flow under zh-rTW picks the traditional Chinese resources.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("許可請求", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
