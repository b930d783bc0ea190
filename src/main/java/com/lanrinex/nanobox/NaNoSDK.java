/*
 * Holds the game's activity, the loaded config and the last login result in a singleton built on
 * first use. init must run first: it sets the activity, reads nano_developer_config.properties
 * into SDKParams, and only then has the user and pay plugins initialise. Lifecycle calls go to the
 * channel's callback and results go to the platform listener, each only when one has been set. A
 * login token is first reported raw, then checked on a worker thread; the verdict is stored and
 * delivered back on the main thread.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.lanrinex.nanobox.base.INaNoSDKListener;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.plugin.NaNoPay;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.lanrinex.nanobox.utils.PermissionUtil;
import com.lanrinex.nanobox.verify.LoginResult;
import com.lanrinex.nanobox.verify.NaNoProxy;
import com.lanrinex.nanobox.verify.VerifyToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Core of the SDK: keeps the game's activity, the developer params and the login result, hands
 * the activity lifecycle on to the channel's callback and results on to the platform listener.
 */
public class NaNoSDK {
	private static NaNoSDK instance;
	private Activity activity;
	private SDKParams sdkParams;
	private INaNoSDKListener listener;
	private ActivityCallbackAdapter activityCallback;
	private LoginResult loginResult;

	/**
	 * Built on the first call; later calls return the same object.
	 */
	public static NaNoSDK getInstance() {
		if (instance == null) {
			instance = new NaNoSDK();
		}
		return instance;
	}

	private NaNoSDK() {
	}

	public void init(Activity activity) throws IOException {
		this.activity = activity;
		// try-with-resources closes the asset stream even when parsing fails. A missing asset
		// throws IOException to the caller after the activity is already set and before the
		// plugins are initialised.
		try (InputStream in = activity.getAssets().open("nano_developer_config.properties")) {
			sdkParams = new SDKParams(in);
		}
		// Placed after the params load because getSDKParams returns null until then.
		NaNoUser.getInstance().init();
		NaNoPay.getInstance().init();
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public void setSDKListener(INaNoSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void onCreate() {
		if (activityCallback != null) activityCallback.onCreate();
	}

	public void onStart() {
		if (activityCallback != null) activityCallback.onStart();
	}

	public void onResume() {
		if (activityCallback != null) activityCallback.onResume();
	}

	public void onPause() {
		if (activityCallback != null) activityCallback.onPause();
	}

	public void onStop() {
		if (activityCallback != null) activityCallback.onStop();
	}

	public void onRestart() {
		if (activityCallback != null) activityCallback.onRestart();
	}

	public void onDestroy() {
		if (activityCallback != null) activityCallback.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) activityCallback.onNewIntent(intent);
	}

	/** Always posts, so the runnable runs after the caller returns, even on the main thread. */
	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void onResult(int code, String msg) {
		if (listener != null) listener.onResult(code, msg);
	}

	public void onLogout() {
		if (listener != null) listener.onLogout();
	}

	/** The channel's token is checked by the NaNo server off the main thread. */
	public void onLoginResult(final VerifyToken token) {
		// The game listener hears the channel's raw token before any check; a null token throws
		// here.
		if (listener != null) listener.onLoginResult(token.getAccessToken());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A blocking network call, which is why it runs on this worker thread;
				// NaNoProxy.auth gives null on any failure.
				LoginResult result = NaNoProxy.auth(token);
				// A null result becomes a default LoginResult whose success is false, so the steps
				// below never see null and report code 5.
				final LoginResult auth = result != null ? result : new LoginResult();
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// Stored on the main thread so that later getLoginResult calls see it; the
						// trade request sends its userId.
						loginResult = auth;
						// Code 4 when the server accepted the token, otherwise 5. For example, a
						// network failure yields the default result, so isSuccess is false and the
						// code is 5.
						NaNoUser.getInstance().onPostAuth(auth.isSuccess() ? 4 : 5, auth);
						if (listener != null) listener.onAuthResult(auth);
					}
				});
			}
		}).start();
	}

	public LoginResult getLoginResult() {
		return loginResult;
	}

	public boolean needTradeNo() {
		// Throws if init has not run, because sdkParams is still null. A missing key or any value
		// other than "true" (case-insensitive) gives false.
		return sdkParams.getBoolean("NaNo_NeedTradeNo");
	}

	public void requestPermission(int code, String permission) {
		// If the permission is already granted, the listener is told at once and no system dialog
		// appears. Otherwise the answer comes through onRequestPermissionsResult with the same
		// code.
		if (PermissionUtil.checkPermissionAllGranted(activity, Collections.singletonList(permission))) {
			if (listener != null) listener.onRequestPermissionSuccess(code, permission);
		} else {
			ActivityCompat.requestPermissions(activity, new String[] { permission }, code);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Bounded by both arrays, so arrays of different lengths never index out of range. Only
		// granted entries are reported; denials are silent.
		for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				NaNoLog.d("permission granted: " + permissions[i]);
				if (listener != null) listener.onRequestPermissionSuccess(requestCode, permissions[i]);
			}
		}
	}
}
