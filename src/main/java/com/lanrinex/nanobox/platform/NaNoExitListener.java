/*
 * A single callback the game implements to be told it should exit.
 */
package com.lanrinex.nanobox.platform;

public interface NaNoExitListener {
	void onGameExit();
}
