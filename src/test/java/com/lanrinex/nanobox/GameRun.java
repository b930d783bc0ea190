package com.lanrinex.nanobox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.lanrinex.nanobox.example.GameActivity;

import nanoserver.NaNoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (mvn -B test -Dtest=GameRun): Android launches SplashActivity with the permissions
 * granted, the splash opens the example game, which inits the SDK and logs in, against the UC and
 * NaNo server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
	@Test
	public void splashThenGameInitAndLogin() throws Exception {
		NaNoServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash opened " + next.getComponent().getClassName());
		GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
		TestGame.until(() -> TestGame.heardLine(game.heard, "login "));
		for (String line : game.heard.lines) {
			System.out.println("the game heard: " + line);
		}
		TestGame.until(() -> NaNoServer.calls.contains("login:require"));
		System.out.println("the NaNo server heard: " + NaNoServer.calls);
		assertTrue(TestGame.heardLine(game.heard, "login 4 "));
	}
}
