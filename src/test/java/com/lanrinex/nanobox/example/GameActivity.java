/*
 * The example host activity hands itself and its heard listener to NaNoPlatform.init in onCreate,
 * and each lifecycle and result callback forwards to NaNoSDK after calling super. Heard turns
 * every listener callback into a text line that the tests compare. The activity's own Heard
 * subclass starts a login whenever init reports code 1, so a successful init is always followed by
 * a login.
 */
package com.lanrinex.nanobox.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.platform.NaNoInitListener;
import com.lanrinex.nanobox.platform.NaNoPlatform;
import com.lanrinex.nanobox.verify.LoginResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game, the host that calls the library: it hands its lifecycle to NaNoSDK, inits
 * the platform, logs in once init succeeds and logs what it hears.
 */
public class GameActivity extends Activity {
	public final Heard heard = new Heard() {
		@Override
		public void onInitResult(int code, String msg) {
			// super runs first, so the init line is stored before the login it triggers can add
			// its own line.
			super.onInitResult(code, msg);
			// Code 1 is the success code, as in "init 1 uc sdk init success"; other init codes do
			// not start a login.
			if (code == 1) {
				NaNoPlatform.getInstance().login(GameActivity.this);
			}
		}
	};

	/** Logs each thing the game hears and keeps it in order. */
	public static class Heard implements NaNoInitListener {
		/**
		 * Lines may be added from other threads while a test reads them; a copy-on-write list lets
		 * the reader iterate a snapshot without a ConcurrentModificationException.
		 */
		public final List<String> lines = new CopyOnWriteArrayList<>();

		void hear(String line) {
			lines.add(line);
			Log.i("GameActivity", line);
		}

		public void onInitResult(int code, String msg) {
			hear("init " + code + " " + msg);
		}

		public void onLoginResult(int code, LoginResult result) {
			// A failed login without a result is stored as "login <code> null", as in "login 5
			// null".
			hear("login " + code + " " + (result == null ? null : result.getUserId()));
		}

		public void onSwitchAccount(LoginResult result) {
			hear("switch " + result.getUserId());
		}

		public void onLogout() {
			hear("logout");
		}

		public void onPayResult(int code, String msg) {
			hear("pay " + code + " " + msg);
		}

		public void onRequestPermissionSuccess(int code, String permission) {
			hear("permission " + code + " " + permission);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing heard, not null, matters: init with a null listener does not set up NaNoSDK.
		NaNoPlatform.getInstance().init(this, heard);
	}

	@Override
	protected void onStart() {
		super.onStart();
		NaNoSDK.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NaNoSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		NaNoSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NaNoSDK.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		NaNoSDK.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NaNoSDK.getInstance().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NaNoSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		NaNoSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// This forward is how a granted permission reaches NaNoSDK and then heard's
		// onRequestPermissionSuccess.
		NaNoSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
