package com.lanrinex.nanobox;

import android.content.Intent;

/**
 * The game activity's lifecycle as NaNoSDK hands it on; a channel overrides what it needs.
 */
public class ActivityCallbackAdapter {
	public void onCreate() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}
}
