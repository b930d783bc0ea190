package com.lanrinex.nanobox;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrinex.nanobox.example.GameActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import nanoserver.NaNoServer;

import org.robolectric.Robolectric;

/** Starts the example game against both stand-ins and waits for what the SDK does off the test's thread. */
public final class TestGame {
	private TestGame() {
	}

	/** Runs the main looper (and its clock) until the condition holds, while background work goes on. */
	public static void until(BooleanSupplier condition) {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition did not hold in time");
	}

	/** The game after init and its login have been answered. */
	public static GameActivity loggedIn() throws IOException {
		NaNoServer.start();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		until(() -> heardLine(game.heard, "login "));
		return game;
	}

	public static boolean heardLine(GameActivity.Heard heard, String prefix) {
		return heard.lines.stream().anyMatch(l -> l.startsWith(prefix));
	}
}
